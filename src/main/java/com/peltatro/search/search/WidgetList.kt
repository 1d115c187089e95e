/*
 * Immutable State carrying adapter items together with the page number being loaded.
 */
package com.peltatro.search.search

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.adapter.BaseAdapterItem

data class WidgetList(
    val list: List<BaseAdapterItem>,
    val loadingPage: Int,
) : State
