/*
 * Event holding OnConfigurableProductClickData; being open and not a data class, it can be
 * subclassed and compares by identity.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.single_product_widget.OnConfigurableProductClickData

open class OnConfigurableOptionClick(
    val data: OnConfigurableProductClickData,
) : Event
