/*
 * State wrapping adapter items; data class equality compares the list contents.
 */
package com.peltatro.my_account.my_account

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.adapter.BaseAdapterItem

data class WidgetList(val list: List<BaseAdapterItem>) : State
