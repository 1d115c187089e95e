/*
 * Function that reads the pager's current page index from PagerState on every call.
 */
package com.welnolix.on_boarding.on_boarding.ui

import com.google.accompanist.pager.PagerState

internal class CurrentPageProvider(private val pagerState: PagerState) : () -> Int {
    override fun invoke() = pagerState.currentPage
}
