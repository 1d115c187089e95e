/*
 * Exposes a pager's current page index as a plain Int-returning function.
 */
package com.peltatro.categories.categories.ui

import com.google.accompanist.pager.PagerState

class CurrentPageProvider(private val pagerChild: PagerState) : () -> Int {

    override fun invoke(): Int = pagerChild.currentPage
}
