/*
 * Moves the grid in response to effects from a flow; only ScrollTo does anything, and every other
 * effect is ignored.
 */
package com.peltatro.categories.list_category.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

import com.welnolix.arthas.view_model.Effect
import com.welnolix.arthas.view_model.ScrollTo

import kotlinx.coroutines.flow.FlowCollector

internal class ListCategoryScrollCollector(
    private val lazyGridState: LazyGridState
): FlowCollector<Effect> {
    override suspend fun emit(value: Effect) {
        when (value) {
            is ScrollTo -> {
                // Any ScrollTo jumps, without animation, to the first item, whatever the effect
                // carries.
                lazyGridState.scrollToItem(0)
            }
            else -> Unit
        }
    }
}
