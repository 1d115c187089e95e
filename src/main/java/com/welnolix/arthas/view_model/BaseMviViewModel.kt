/*
 * Base view model for events shared by every screen: back press and date-time picker dismissal.
 * onBackClick and onDateTimeDismiss push events into eventChannel, and trySendBlocking can block
 * the calling thread while the channel is full. bindEvents turns each event into a one-item flow,
 * and reduce folds picker states into the view state. Any event or state that is not matched
 * passes through as NoOp or as the unchanged view state.
 */
package com.welnolix.arthas.view_model

import android.os.Bundle
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.base.SystemBackPress
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

abstract class BaseMviViewModel<VS>(bundle: Bundle) :
    MVI<VS>(bundle) {
    public override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return flowOf(
            when (event) {
                is DismissDateTimePicker -> {
                    DismissDateTimePickerState(isVisible = false)
                }

                is OnBackPress -> {
                    SystemBackPress(navControllerType = NavControllerType.NoOp)
                }

                else -> {
                    //do nothing
                    NoOp
                }
            }
        )
    }

    open fun onBackClick() {
        eventChannel.trySendBlocking(OnBackPress)
    }

    open fun onDateTimeDismiss() {
        eventChannel.trySendBlocking(DismissDateTimePicker)
    }

    override fun reduce(
        viewState: ViewState<VS>,
        state: State
    ): ViewState<VS> {
        return when (state) {
            is DismissDateTimePickerState -> {
                // Only the visibility flag changes; the picker's other settings stay as they were.
                viewState.copy(
                    dateTimeState = viewState.dateTimeState.copy(
                        isVisible = state.isVisible
                    )
                )
            }

            is ShowDateTimePickerState -> {
                // A show state replaces the whole picker state, not just its visibility.
                viewState.copy(dateTimeState = state.dateTimeState)
            }

            else -> viewState
        }
    }
}
