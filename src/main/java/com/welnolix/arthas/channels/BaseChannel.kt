/*
 * Holds three hot shared flows, two of effects and one of events, each exposed read-only and fed
 * by its own suspending emit function.
 */
package com.welnolix.arthas.channels

import com.welnolix.arthas.view_model.Effect
import com.welnolix.arthas.view_model.Event
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class BaseChannel {
    /**
     * With no replay or buffer, emit suspends until every current collector takes the value, and a
     * value emitted while nothing collects is lost.
     */
    private val _mainChannel = MutableSharedFlow<Effect>()
    val mainChannel: SharedFlow<Effect> = _mainChannel.asSharedFlow()

    private val _localChannel = MutableSharedFlow<Effect>()
    val localChannel: SharedFlow<Effect> = _localChannel.asSharedFlow()

    val _eventChannel = MutableSharedFlow<Event>()
    val eventChannel: SharedFlow<Event> = _eventChannel.asSharedFlow()

    suspend fun emitLocalChannel(effect: Effect){
        _localChannel.emit(effect)
    }

    suspend fun emitMainChannel(effect: Effect){
        _mainChannel.emit(effect)
    }

    suspend fun sendEvent(event: Event){
        _eventChannel.emit(event)
    }
}
