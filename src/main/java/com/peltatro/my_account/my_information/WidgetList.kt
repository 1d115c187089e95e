/*
 * Wraps adapter items as a State; data class equality compares the lists element by element.
 */
package com.peltatro.my_account.my_information

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.adapter.BaseAdapterItem

data class WidgetList(
    val list: List<BaseAdapterItem>
) : State
