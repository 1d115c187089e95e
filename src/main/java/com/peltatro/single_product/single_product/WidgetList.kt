/*
 * Wraps a list of adapter items as a State; equality compares the lists element by element.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.adapter.BaseAdapterItem

data class WidgetList(
    val list : List<BaseAdapterItem>
) : State
