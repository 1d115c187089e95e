/*
 * Reads, updates and validates form items (text fields, switchers and horizontal checkboxes) held
 * in the view state's item list. Input enters through onValueChange or validateItems, which push
 * OnValueChange events into the event channel. bindEvents turns each such event into a flow that
 * runs handleOnValueChange. That method finds the item by key, recomputes its value and error
 * fields, and emits a BaseAdapterItemState carrying the item's index and its updated copy. Other
 * events and states fall through to the superclass, and isValid reports whether any validation
 * item still has an error.
 */
package com.welnolix.feature.common.base.adapter_view_model

import android.os.Bundle

import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.utils.getFormattedTime
import com.welnolix.compose.R
import com.welnolix.compose.check_box_item.HorizontalCheckBoxItem
import com.welnolix.compose.outlined_text_fields.OutlinedTextFieldItem
import com.welnolix.compose.outlined_text_fields.TYPE_DATE
import com.welnolix.compose.outlined_text_fields.ValidationItem
import com.welnolix.compose.switcher.SwitcherWidgetItem

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

abstract class BaseFormAdapterViewModel<VS : AdapterViewState>(bundle: Bundle) :
    BaseWidgetAdapterViewModel<VS>(bundle) {

    /**
     * Returns an item's current value as a string, looked up by key: date text fields give their
     * payload formatted as yyyy-MM-dd, switchers give the selected child's value, and checkboxes
     * give their Boolean as text. A missing key, an unlisted type or a switcher with no selected
     * child yields "".
     */
    fun getValuePropertyFromAdapterItem(key: String) =
        viewState.value.state.items.find { it.key == key }?.let {
            when (it) {
                is OutlinedTextFieldItem -> {
                    when (it.state.type) {
                        TYPE_DATE -> {
                            if (it.payload != null) {
                                // Date fields keep their timestamp in payload, which must hold a
                                // Long for this cast.
                                getFormattedTime(it.payload as Long, "yyyy-MM-dd")
                            } else
                                ""
                        }

                        else -> it.value
                    }
                }

                is SwitcherWidgetItem -> {
                    it.states.find { item -> item.isSelected }?.value ?: ""
                }

                is HorizontalCheckBoxItem -> {
                    it.value.toString()
                }

                else -> ""
            }
        } ?: ""

    /**
     * Only OnValueChange is handled here, as a cold flow that runs handleOnValueChange when
     * collected.
     */
    @FlowPreview
    override suspend fun bindEvents(event: Event) = when (event) {
        is OnValueChange -> flow { handleOnValueChange(this, event) }

        else -> super.bindEvents(event)
    }

    /**
     * Each branch looks up the item and its index by the same key, so the index points at the item
     * being replaced.
     */
    suspend fun handleOnValueChange(flowCollector: FlowCollector<StateOrEffect>, event: OnValueChange) {
        val item = viewState.value.state.items.find { it.key == event.key }
        when (item) {
            is OutlinedTextFieldItem -> {
                // hasError is set only for mandatory fields, but the validator's message is stored
                // as errorMessage either way.
                val validation = item.isValidFunction(event.value as String)
                val index = viewState.value.state.items.indexOfFirst { item -> item.key == event.key }
                val updatedItem = item.copy(
                    value = event.value as String,
                    hasError = if (item.isMandatory) !validation.first else false,
                    errorMessage = validation.second,
                    payload = event.payload
                )
                flowCollector.emit(BaseAdapterItemState(index, updatedItem))
            }

            is SwitcherWidgetItem -> {
                // Example for a non-mandatory switcher with A selected and B not: tapping A leaves
                // both unselected, while tapping B selects B and clears A. On a mandatory
                // switcher, tapping A keeps it selected.
                val states = if (event.childKey.isNotEmpty()) {
                    // Select the tapped child (toggle it unless mandatory) and clear the rest
                    item.states.map {
                        it.copy(isSelected = it.key == event.childKey && (item.isMandatory || !it.isSelected))
                    }
                } else {
                    item.states
                }
                val value = event.value as String
                val validation = item.isValidFunction(value)
                val index = viewState.value.state.items.indexOfFirst { it.key == event.key }
                // The value is kept if childKey is empty or the child matching childKey ends up
                // selected; otherwise it is cleared.
                val updatedItem = item.copy(
                    value = if (event.childKey.isEmpty() || states.find { item -> item.key == event.childKey }?.isSelected == true)
                        value
                    else
                        "",
                    states = states,
                    hasError = if (item.isMandatory) !validation.first else false,
                    errorMessage = validation.second
                )
                flowCollector.emit(BaseAdapterItemState(index, updatedItem))
            }

            is HorizontalCheckBoxItem -> {
                // If the event value differs from the stored value, the selection flips; otherwise
                // it takes the stored value, which must be non-null here. Example: stored false
                // and event true flips isSelected.
                val state = item.state
                val updatedState = state.copy(
                    isSelected = if (item.value != event.value) !state.isSelected else item.value!!
                )
                // Validation runs on the event value, not on the resulting selection.
                val validation = item.isValidFunction(event.value as Boolean)
                val index = viewState.value.state.items.indexOfFirst { it.key == event.key }
                val updatedItem = item.copy(
                    state = updatedState,
                    value = updatedState.isSelected,
                    hasError = if (item.isMandatory) !validation.first else false,
                    errorMessage = validation.second
                )
                flowCollector.emit(BaseAdapterItemState(index, updatedItem))
            }

            else -> {
                super.bindEvents(event)
            }
        }
    }

    /**
     * Adds no cases and passes every state to the superclass.
     */
    @FlowPreview
    override fun reduce(viewState: ViewState<VS>, state: State): ViewState<VS> {
        return when (state) {
            else -> super.reduce(viewState, state)
        }
    }

    /**
     * Validator returning (passes, message): passes when the value is non-empty. The message is
     * always the is_empty string, so valid input still stores it as errorMessage, with hasError
     * false.
     */
    fun isEmpty(value: String): Pair<Boolean, String> {
        return Pair(value.isNotEmpty(), resources.getString(R.string.is_empty))
    }

    /**
     * Only reads the stored hasError flags, so fields never sent through handleOnValueChange count
     * as valid.
     */
    fun isValid() = viewState.value.state.items.none { it is ValidationItem && it.hasError }

    /**
     * Re-sends each validation item's current value as an event so that every field is
     * revalidated. isValid reflects the results only after those events are processed.
     */
    fun validateItems() {
        viewState.value.state.items.forEach {
            if (it is ValidationItem)
                eventChannel.trySendBlocking(
                    OnValueChange(it.value, it.key, it.childKey, it.payload)
                )
        }
    }

    /**
     * UI entry point; trySendBlocking blocks the calling thread until the channel accepts the
     * event or fails.
     */
    fun onValueChange(value: Any, key: String, childKey: String = "", payload: Any? = null) {
        eventChannel.trySendBlocking(
            OnValueChange(
                value, key, childKey, payload
            )
        )
    }

}
