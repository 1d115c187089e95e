/*
 * Opens a combined date-and-time picker for one child field of a configurable widget. It finds the
 * widget by the event's key and the child by childKey in the current view state. It then emits one
 * ShowDateTimePickerState whose callbacks return the picked value and the dismissal to this same
 * view model.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.compose.DateTimeState
import com.welnolix.arthas.compose.PickerType
import com.welnolix.arthas.compose.Range
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.ShowDateTimePickerState
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.common.utils.formatMillisToDateTime
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem

import kotlinx.coroutines.flow.FlowCollector

suspend fun <VS : AdapterViewState> BaseProductOptionViewModel<VS>.emitDateTimePicker(
    event: Event,
    collector: FlowCollector<StateOrEffect>,
) {
    val currentItems = viewState.value.state.items
    // The event must be a ShowDateTimePicker and a ConfigurableWidgetItem must exist for its key,
    // or the cast throws; a missing child makes the next line throw.
    val widget = currentItems.find { it.key == (event as ShowDateTimePicker).key } as ConfigurableWidgetItem
    val childState = widget.list.find { it.key == (event as ShowDateTimePicker).childKey }!!
    val outlinedTextFieldItem = childState.outlinedTextFieldItem!!
    // The stored payload is read as epoch millis; when it is null the picker opens at the current
    // time.
    val payload = outlinedTextFieldItem.payload as Long?
    collector.emit(
        ShowDateTimePickerState(
            DateTimeState(
                key = (event as ShowDateTimePicker).key,
                childKey = event.childKey,
                isVisible = true,
                initialSelectedDateMillis = payload ?: System.currentTimeMillis(),
                formatter = formatMillisToDateTime(2, 3),
                type = PickerType.DateTime,
                validator = Range(Long.MIN_VALUE, Long.MAX_VALUE),
                onValueChange = DateTimeValueChange(this@emitDateTimePicker),
                onDismiss = DateTimeDismiss(this@emitDateTimePicker)
            )
        )
    )
}
