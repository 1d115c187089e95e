/*
 * Renders items as a lazily scrolling grid whose rows hold varying numbers of cells. Items are
 * grouped in order into rows by summing their span until it reaches spanSize, and each row stores
 * its items' original list indices. Each row then becomes a Row of cells that receive the index
 * and the item.
 */
package com.welnolix.common.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private val EMPTY_STRING = ""

@Composable
fun <T : LazySpanColumnData> LazySpanColumn(
    items: List<T>,
    spanSize: Int,
    itemContent: @Composable (position: Int, T) -> Unit,
) {
    val itemRows = mutableListOf<RowItem>()
    var key = EMPTY_STRING
    val arrayPositions = mutableListOf<Int>()
    var accumulateSpan = 0
    // Group items into rows until their spans add up to spanSize
    items.forEachIndexed { index, item ->
        accumulateSpan += item.span
        key += item.key
        arrayPositions.add(index)
        // The check is >=, so an item that overshoots still closes its row: with spanSize 3 and
        // spans 2, 2, the row ends after the second item at a total of 4.
        if (accumulateSpan >= spanSize) {
            // toTypedArray copies the indices, so clearing the list next leaves this row's array
            // intact.
            itemRows.add(RowItem(key = key, arrayPositions = arrayPositions.toTypedArray()))
            arrayPositions.clear()
            accumulateSpan = 0
        }
    }
    // Items whose spans never reached spanSize form a final, shorter row.
    if (arrayPositions.isNotEmpty()) {
        itemRows.add(RowItem(key = key, arrayPositions = arrayPositions.toTypedArray()))
    }
    LazyColumn(
        modifier = Modifier
            .padding(top = 8.dp)
            .fillMaxWidth()
    ) {
        itemsIndexed(itemRows, key = { _, item -> item.key }) { _, rowItem ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Every cell gets weight 1, so cells in a row share its width equally whatever
                // their span.
                rowItem.arrayPositions.forEach { position ->
                    Box(
                        modifier = Modifier
                            .wrapContentHeight()
                            .weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        itemContent(position, items[position])
                    }
                }
            }
        }
    }
}
