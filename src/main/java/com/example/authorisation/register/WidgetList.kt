/*
 * Wraps a list of adapter items as a State value.
 */
package com.example.authorisation.register

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.adapter.BaseAdapterItem

data class WidgetList(val list: List<BaseAdapterItem>) : State
