/*
 * Opens a time-only picker for one child field of a configurable widget. It first hides the
 * keyboard, then reads the field's stored millis from the current view state. It emits a
 * ShowDateTimePickerState seeded with those millis, whose onValueChange and onDismiss callbacks
 * report back to this view model. It differs from emitDateTimePicker in picker type, formatter
 * arguments and the keyboard step.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.compose.DateTimeState
import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.compose.PickerType
import com.welnolix.arthas.compose.Range
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.ShowDateTimePickerState
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.common.utils.formatMillisToDateTime
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem

import kotlinx.coroutines.flow.FlowCollector

/**
 * Preconditions: the state must hold a ConfigurableWidgetItem for
 * event.key, with a child for childKey that has an outlinedTextFieldItem. Otherwise the casts or
 * !! throw.
 */
suspend fun <VS : AdapterViewState> BaseProductOptionViewModel<VS>.emitTimePicker(
    event: Event,
    collector: FlowCollector<StateOrEffect>,
) {
    // Emitted before the picker state, so collectors see the keyboard closed before the picker
    // appears.
    collector.emit(HideKeyboard)
    val currentItems = viewState.value.state.items
    val widget = currentItems.find { it.key == (event as ShowTimePicker).key } as ConfigurableWidgetItem
    val childState = widget.list.find { it.key == (event as ShowTimePicker).childKey }!!
    val outlinedTextFieldItem = childState.outlinedTextFieldItem!!
    // A null payload starts the picker at the current time; a payload that is neither null nor a
    // Long makes this cast throw.
    val payload = outlinedTextFieldItem.payload as Long?
    collector.emit(
        ShowDateTimePickerState(
            DateTimeState(
                key = (event as ShowTimePicker).key,
                childKey = event.childKey,
                isVisible = true,
                initialSelectedDateMillis = payload ?: System.currentTimeMillis(),
                formatter = formatMillisToDateTime(-1, 3),
                type = PickerType.Time,
                validator = Range(Long.MIN_VALUE, Long.MAX_VALUE),
                onValueChange = DateTimeValueChange(this@emitTimePicker),
                onDismiss = DateTimeDismiss(this@emitTimePicker)
            )
        )
    )
}
