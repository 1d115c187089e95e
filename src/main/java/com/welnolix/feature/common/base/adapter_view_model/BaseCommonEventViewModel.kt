/*
 * Turns search clicks and scroll positions into events queued on eventChannel, then maps them in
 * bindEvents to effects: opening SearchScreen on the bottom nav controller, or showing or hiding
 * the header. trySendBlocking blocks the caller while the channel is full.
 */
package com.welnolix.feature.common.base.adapter_view_model

import android.os.Bundle
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.BaseMviViewModel
import com.welnolix.arthas.view_model.Effect
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

abstract class BaseCommonEventViewModel<VS>(bundle: Bundle) : BaseMviViewModel<VS>(bundle) {
    fun onSearchClick() {
        eventChannel.trySendBlocking(OnSearchClick)
    }
    fun onFirstVisibleScrollPosition(position: Int) {
        eventChannel.trySendBlocking(OnFirstVisibleScrollPosition(position))
    }

    /**
     * Events this class does not know go to the parent's bindEvents, so its handling still
     * applies.
     */
    override suspend fun bindEvents(event: Event) : Flow<StateOrEffect> = when(event){
        is OnSearchClick -> flowOf(
            NavigationTo("SearchScreen", Bundle(), NavControllerType.Bottom))
        is OnFirstVisibleScrollPosition -> flow{ emit(isHeaderVisible(event.position)) }
        else -> super.bindEvents(event)
    }

    /**
     * Only position 0 shows the header; position 3, for example, gives HideHeader.
     */
    fun isHeaderVisible(position: Int): Effect = if(position == 0)ShowHeader else HideHeader
}
