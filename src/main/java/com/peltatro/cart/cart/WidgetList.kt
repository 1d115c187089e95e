/*
 * State wrapping a list of adapter items, compared element by element.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.adapter.BaseAdapterItem

data class WidgetList(val list: List<BaseAdapterItem>) : State
