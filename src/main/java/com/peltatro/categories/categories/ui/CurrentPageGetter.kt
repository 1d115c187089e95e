/*
 * Supplies the pager's currentPage as an Int, reading PagerState on every call instead of caching
 * it.
 */
package com.peltatro.categories.categories.ui

import com.google.accompanist.pager.PagerState

/** Supplies the pager's current page **/
private class CurrentPageGetter(private val pagerState: PagerState) : () -> Int {

    override fun invoke(): Int {
        return pagerState.currentPage
    }

}
