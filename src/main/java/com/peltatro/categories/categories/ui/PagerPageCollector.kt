/*
 * For each emitted page index, passes that page's bundle to currentSelected, but only while the
 * PagerItem's items list is empty.
 */
package com.peltatro.categories.categories.ui

import android.os.Bundle
import com.welnolix.common.compose.pager.PagerItem
import kotlinx.coroutines.flow.FlowCollector

private class PagerPageCollector(private val pagerItems: List<PagerItem>,
                                 private val currentSelected: (Bundle) -> Unit) : FlowCollector<Int> {

    override suspend fun emit(page: Int) {
        // An index outside pagerItems throws, and the exception is caught and logged so collection
        // keeps going.
        try {
            if (pagerItems[page].items.isEmpty()) {
                currentSelected(pagerItems[page].bundle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
