/*
 * Handles emitted page indices, reporting a page's bundle only when that page has no items.
 */
package com.peltatro.categories.categories.ui

import android.os.Bundle

import com.welnolix.common.compose.pager.PagerItem

import kotlinx.coroutines.flow.FlowCollector

class SelectedPageCollector(
    private val pagerItems: List<PagerItem>,
    private val currentSelected: (Bundle) -> Unit
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // An out-of-range index throws here; the catch only prints it, so that emission reports
        // nothing.
        try {
            val items = pagerItems[value]
            if (items.items.isEmpty()) {
                currentSelected(items.bundle)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
