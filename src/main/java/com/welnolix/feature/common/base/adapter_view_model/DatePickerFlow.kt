/*
 * Opens a date picker for one text-field option of a configurable widget item. It first emits
 * HideKeyboard, then emits a ShowDateTimePickerState. The picker is seeded from that option's
 * stored payload, and its value and dismiss callbacks lead back into the view model.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.compose.DateTimeState
import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.compose.Range
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.ShowDateTimePickerState
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.common.utils.formatMillisToDateTime
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem

import java.text.DateFormat

import kotlinx.coroutines.flow.FlowCollector

internal class DatePickerFlow<VS : AdapterViewState>(
    private val viewModel: BaseProductOptionViewModel<VS>,
    private val event: Event
) {

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(collector: FlowCollector<StateOrEffect>) {
        collector.emit(HideKeyboard)
        val showDatePicker = event as ShowDatePicker
        val current = viewModel.viewState.value.state
        // The event must be a ShowDatePicker, or the cast above throws. If no item has the key,
        // the null result fails this cast and throws.
        val currentItem =
            current.items.firstOrNull { it.key == showDatePicker.key } as ConfigurableWidgetItem
        // This throws when the child key is missing. The line below also throws when the option
        // has no text field.
        val option = currentItem.list.firstOrNull { it.key == showDatePicker.childKey }!!
        // The payload is read as epoch millis. When it is null, the picker opens on the current
        // time.
        val selectedDateTime = option.outlinedTextFieldItem!!.payload as Long?
        val dateTimeState =
            DateTimeState(
                key = showDatePicker.key,
                childKey = showDatePicker.childKey,
                isVisible = true,
                initialSelectedDateMillis = selectedDateTime ?: System.currentTimeMillis(),
                // Date only, no time part
                formatter = formatMillisToDateTime(DateFormat.DEFAULT, -1),
                is24Hour = viewModel.timeFormatHelper.is24Hours,
                validator = Range(Long.MIN_VALUE, Long.MAX_VALUE),
                onValueChange = ValueChangeReference(viewModel),
                onDismiss = DateTimeDismissReference(viewModel)
            )
        // The full-range validator accepts any picked date.
        collector.emit(ShowDateTimePickerState(dateTimeState))
    }
}
