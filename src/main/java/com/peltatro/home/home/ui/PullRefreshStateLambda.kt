/*
 * Wraps a home refresh as a no-argument callback that starts refreshHome with the given view model
 * on the supplied coroutine scope.
 */
package com.peltatro.home.home.ui

import com.peltatro.home.home.HomeVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PullRefreshStateLambda(
    private val coroutineScope: CoroutineScope,
    private val viewModel: HomeVM,
) : () -> Unit {
    override fun invoke() {
        // launch returns at once, so invoking this never waits for the refresh to finish.
        coroutineScope.launch {
            refreshHome(viewModel)
        }
    }
}
