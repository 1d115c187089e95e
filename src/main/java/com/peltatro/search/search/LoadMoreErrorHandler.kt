/*
 * Handles a failed page load and resets the view model's loading flag.
 */
package com.peltatro.search.search

import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.StateOrEffect

class LoadMoreErrorHandler(private val vm: SearchVM,private val event: Event) {
    suspend fun invoke(it: Exception): StateOrEffect = with(vm) {
        isloading = false
        // A first-page failure shows the error layout; later-page failures emit NoOp, leaving
        // loaded items in place.
        if ((event as LoadMore).loadingPage == 1) it.layout() else NoOp
    }
}
