/*
 * Applies an OnValueChange event to the matching item in the view state. For a
 * ConfigurableWidgetItem, it validates the new text and rebuilds the chosen option's text field
 * and first display option. It then emits the updated item at its adapter position, followed by a
 * price update computed from that item. Any other item, or no matching item, is passed to the view
 * model's handleOnValueChange.
 */
package com.welnolix.feature.common.base.adapter_view_model

import android.net.Uri

import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.common.utils.replace
import com.welnolix.compose.outlined_text_fields.TYPE_FILE
import com.welnolix.compose.outlined_text_fields.TYPE_NO_OP
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem
import com.welnolix.feature.common.R

import kotlinx.coroutines.flow.FlowCollector

internal class ValueChangeFlow<VS : AdapterViewState>(
    private val viewModel: BaseProductOptionViewModel<VS>,
    private val event: Event
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(collector: FlowCollector<StateOrEffect>) {
        val onValueChange = event as OnValueChange
        val current = viewModel.viewState.value.state
        // When no item matches, find returns null. Null matches no type, so it reaches the else
        // branch.
        when (val item = current.items.find { it.key == onValueChange.key }) {
            is ConfigurableWidgetItem -> {
                val option = item.list.find { it.key == onValueChange.childKey }
                val outlinedTextFieldItem = option?.outlinedTextFieldItem

                // A missing option or text field yields NoOp and nothing else.
                if (option == null || outlinedTextFieldItem == null) {
                    collector.emit(NoOp)
                    return
                }

                // The first value of the pair is the validity flag, and the second is the error
                // text. The event value must be a String.
                val validatedData =
                    outlinedTextFieldItem.isValidFunction(onValueChange.value as String)

                val maxLength = outlinedTextFieldItem.state.maxCharacters
                val currentLength = (onValueChange.value as String).length

                val list = item.list.toMutableList()
                val index = item.list.indexOfFirst { it.key == onValueChange.childKey }
                // Only mandatory options are flagged as errors. An invalid optional field still
                // carries the error text, but hasError stays false.
                val isError = option.isMandatory && validatedData.first.not()
                val errorText = validatedData.second
                // For file fields the value is a content URI; show its file name instead
                val data = if (outlinedTextFieldItem.state.type == TYPE_FILE) {
                    // For file fields, the value is parsed as a URI and shown by its file name
                    // through the view model's content resolver.
                    val nonNetworkUri = with(viewModel) {
                        getFileName(contentResolver, Uri.parse(onValueChange.value as String))
                    }
                    nonNetworkUri
                } else onValueChange.value as String
                val textFieldState = outlinedTextFieldItem.state.copy(
                    counterText = if (outlinedTextFieldItem.state.type == TYPE_NO_OP) {
                        // This applies only to TYPE_NO_OP fields. For example, with maxCharacters
                        // 100 and a 30-character value, the string gets 100 and 70. Other field
                        // types keep their existing counter.
                        viewModel.resources.getString(
                            R.string.character_length_remmaining,
                            maxLength,
                            maxLength - currentLength
                        )
                    } else {
                        outlinedTextFieldItem.state.counterText
                    }
                )
                // File fields keep the raw URI string as the payload, while the value shows the
                // file name.
                val payload =
                    if (outlinedTextFieldItem.state.type == TYPE_FILE) onValueChange.value
                    else onValueChange.payload

                val finalItem = outlinedTextFieldItem.copy(
                    value = data,
                    state = textFieldState,
                    errorMessage = errorText,
                    hasError = isError,
                    payload = payload
                )

                val displayOption = option.displayOptions.toMutableList()

                // This throws if the option has no display options. An empty value marks the
                // option as not selected.
                val updatedDisplayOption = (option.displayOptions[0]).copy(
                    value = data,
                    isSelected = data.isNotEmpty(),
                    payload = if (outlinedTextFieldItem.state.type == TYPE_FILE)
                        onValueChange.value else onValueChange.payload
                )

                // The index is at least 0 here, because the option was found by the same child
                // key.
                val mainCardItem = item.copy(
                    list = replace(
                        list,
                        index,
                        option.copy(
                            displayOptions = replace(displayOption, 0, updatedDisplayOption),
                            outlinedTextFieldItem = finalItem,
                            hasError = option.isMandatory && validatedData.first.not()
                        )
                    ),
                )

                val itemIndex = viewModel.viewState.value.state.items
                    .indexOfFirst { it.key == onValueChange.key }
                collector.emit(BaseAdapterItemState(itemIndex, mainCardItem))
                // The price is taken from the rebuilt card, so it reflects the new value.
                collector.emit(viewModel.updateProductOptionPrice(mainCardItem))

            }

            else -> {
                with(viewModel) { handleOnValueChange(collector, onValueChange) }
            }
        }
    }
}
