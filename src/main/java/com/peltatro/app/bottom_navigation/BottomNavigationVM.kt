/*
 * Turns incoming deep links into navigation on the bottom navigation controller. handleDeepLink
 * wraps a NavigateItem in an OnDeepLinkReceive event and puts it on the event channel. bindEvents
 * then turns that event into a NavigationTo effect. The view state is created once and never
 * changes, because reduce hands back whatever it receives.
 */
package com.peltatro.app.bottom_navigation

import android.os.Bundle
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.deep_link.NavigateItem
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class BottomNavigationVM(bundle: Bundle) : MVI<BottomNavigationState>(bundle) {
    override fun setInitialState(): ViewState<BottomNavigationState> {
        return ViewState(
            state = BottomNavigationState()
        )
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when (event) {
            is OnDeepLinkReceive -> flow {
                val result = NavigationTo(
                    destination = event.item.destination,
                    bundle = event.item.bundle,
                    navControllerType = NavControllerType.Bottom,
                )
                emit(result)
            }

            else -> flowOf(NoOp)
        }
    }

    override suspend fun onRefresh() {

    }

    override fun reduce(
        viewState: ViewState<BottomNavigationState>,
        state: State
    ): ViewState<BottomNavigationState> {
        // State updates are ignored, so the initial state stays in place.
        return viewState
    }

    fun handleDeepLink(it: NavigateItem) {
        // trySendBlocking blocks the calling thread until the channel accepts the event or is
        // closed.
        eventChannel.trySendBlocking(OnDeepLinkReceive(item = it))
    }

}
