/*
 * Turns a timer-update event into an UpdateTimeState whose text is the event's current timer
 * formatted as hours and minutes, with the layout direction taken from resources.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.utils.FormatType
import com.welnolix.compose.utils.formatTime
import com.welnolix.feature.common.R
import com.welnolix.feature.common.base.adapter_view_model.OnTimerUpdate

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<StateOrEffect>.emitTimerUpdate(event: Event, vm: SingleProductVM) {
    // Throws ClassCastException for any event that is not OnTimerUpdate, so only those events may
    // be routed here.
    val timerItem = event as OnTimerUpdate
    val currentTimer = timerItem.currentTimer

    // The right-to-left flag is passed through to formatTime.
    val isRtl = vm.resources.getBoolean(R.bool.is_rtl)

    val formattedTime = formatTime(FormatType.HoursMinutes, currentTimer, isRtl)
    emit(UpdateTimeState(formattedTime))
}
