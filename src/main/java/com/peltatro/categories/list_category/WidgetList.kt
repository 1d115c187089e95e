/*
 * State holding the ordered adapter items that make up the displayed list.
 */
package com.peltatro.categories.list_category

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.adapter.BaseAdapterItem

data class WidgetList(val list: List<BaseAdapterItem>) : State
