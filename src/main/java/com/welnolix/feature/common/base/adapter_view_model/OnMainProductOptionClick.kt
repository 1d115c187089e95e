/*
 * Event carrying one Item, compared by value as a data class.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.models.category.Item

data class OnMainProductOptionClick(val data: Item) : Event
