/*
 * Shows a scrollable tab row above a horizontal pager, with both driven by one PagerState. Tapping
 * a tab animates the pager to that page, and the pager's current page decides which tab and
 * indicator are highlighted. Each page renders the caller's composable with its index and the
 * item's bundle. A collector watches the current page and calls currentSelected with the item's
 * bundle only when that item's own items list is empty.
 */
package com.welnolix.common.compose.pager

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch

@FlowPreview
@ExperimentalPagerApi
@Composable
fun PagerWithTabs(
    data: PagerData,
    pagerState: PagerState = rememberPagerState(
        initialPage = data.initialPage
    ),
    tabBackgroundColor: Color = MaterialTheme.colors.onPrimary,
    currentSelected: (Bundle) -> Unit,
    composable: @Composable (Int, Bundle) -> Unit
) {
    // With no items, nothing is composed and no effect starts, so every data.items index used
    // below points at an existing entry.
    if (data.items.isEmpty()) return
    // Keyed on pagerState, so the collector restarts only when a different state object is passed
    // in, not on every recomposition.
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the starting page first and then each new value of currentPage, so
        // the starting page is reported too.
        snapshotFlow { pagerState.currentPage }
            .collect {
                try {
                    // Items that have their own sub-items do not trigger the callback. For
                    // example, settling on page 2 calls currentSelected only if
                    // data.items[2].items is empty.
                    if (data.items[it].items.isEmpty()) {
                        currentSelected(data.items[it].bundle)
                    }
                } catch (e: Exception) {
                    // An exception thrown by the indexing or the callback is printed and caught
                    // inside collect, so later page changes are still handled.
                    e.printStackTrace()
                }
            }
    }

    // This is read during composition, so a page change recomposes the tab row and every Tab's
    // selected flag.
    val currentPage = pagerState.currentPage
    // The scope is tied to this composition, so a running tab-click animation is cancelled when
    // the pager leaves the screen.
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // There is one tab per item, so tabPositions has the same size as data.items and the
        // indicator's page index stays in range.
        ScrollableTabRow(
            selectedTabIndex = currentPage,
            backgroundColor = tabBackgroundColor,
            contentColor = MaterialTheme.colors.primary,
            edgePadding = 0.dp,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage])
                )
            }
        ) {
            data.items.forEachIndexed { tabIndex, _ ->
                Tab(
                    selected = tabIndex == currentPage,
                    onClick = {
                        coroutineScope.launch {
                            // animateScrollToPage suspends until the scroll ends, which is why it
                            // runs in a launched coroutine rather than directly in onClick.
                            pagerState.animateScrollToPage(tabIndex)
                        }
                    },
                    text = {
                        tabContent(data, tabIndex)
                    }
                )
            }
        }
        // Weight 1f gives the pager the height left below the tab row. Pages are keyed by each
        // item's hashCode.
        HorizontalPager(
            count = data.items.size,
            modifier = Modifier.weight(1f),
            state = pagerState,
            key = { data.items[it].hashCode() }
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The page index and the bundle of the item at that index go to the caller's
                // content lambda.
                composable(it, data.items[it].bundle)
            }
        }
    }
}

/**
 * A tab's title on one line. It takes the tab's content colour, so the selected tab shows in full
 * and the others dimmed.
 */
@Composable
private fun tabContent(data: PagerData, tabIndex: Int) {
    androidx.compose.material.Text(
        text = data.items[tabIndex].tabTitle,
        style = MaterialTheme.typography.h5,
        maxLines = 1,
        overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis
    )
}
