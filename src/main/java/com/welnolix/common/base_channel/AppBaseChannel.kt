/*
 * Sends ChannelData to every current collector of mainChannel; emit is the only way to publish.
 */
package com.welnolix.common.base_channel

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AppBaseChannel {
    /**
     * With no replay or buffer, emit waits on slow collectors, and a value is lost if no one
     * collects.
     */
    private val _mainChannel = MutableSharedFlow<ChannelData>()
    val mainChannel: SharedFlow<ChannelData> = _mainChannel.asSharedFlow()

    suspend fun emit(data: ChannelData) {
        _mainChannel.emit(data)
    }
}
