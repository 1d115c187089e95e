/*
 * State pairing a list of adapter items with a loading page number.
 */
package com.peltatro.categories.single_category

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.adapter.BaseAdapterItem

data class WidgetList (
    val list: List<BaseAdapterItem>,
    val loadingPage: Int
): State
