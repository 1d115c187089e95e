/*
 * Drives a bottom sheet that collects an email address to subscribe to a product's stock
 * notification. The initial state holds one email text field, and both the keyboard Done action
 * and the notify button send a NotifyMeClick event. bindEvents validates that field's text and
 * shows an error snack if it is invalid. Otherwise it hides the keyboard and sends a subscribe
 * request for the SKU in the screen bundle. On success it shows a green snack and sends
 * OnBackPress, which bindEvents maps to a system back press that closes the sheet.
 */
package com.welnolix.feature.common.bottom_sheets.notify_me

import android.content.res.Resources
import android.os.Bundle

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.compose.base.SystemBackPress
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.OnBackPress
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.utils.DefaultEmailRegex
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.outlined_text_fields.OutlinedTextFieldItem
import com.welnolix.compose.outlined_text_fields.TextFieldState
import com.welnolix.feature.common.R
import com.welnolix.feature.common.base.adapter_view_model.BaseWidgetViewModel
import com.welnolix.notify_me.SubscribePost
import com.welnolix.style.ui.theme.redVeinsBlood
import com.welnolix.style.ui.theme.snackSuccessGreen

import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

import com.welnolix.common.R as CommonR

class NotifyMeVM(bundle: Bundle) : BaseWidgetViewModel<NotifyMeState>(bundle) {
    /**
     * Keeps the rest of the current state and swaps in only the given item list.
     */
    override fun viewStateCopy(item: List<BaseAdapterItem>) = viewState.value.state.copy(items = item)

    override fun setInitialState(): ViewState<NotifyMeState> {
        val title = resources.getString(R.string.sorry_this_item_is_out_of_stock)
        val description = resources.getString(R.string.notify_me_description)
        val emailHint = resources.getString(R.string.email_address)

        // The field starts with an empty value, and its edits go through onValueChange. Pressing
        // Done runs the same NotifyMeClick path as the button.
        val emailTil = OutlinedTextFieldItem(
            emailHint,
            "",
            TextFieldState(
                label = emailHint,
                onValueChange = { id, newValue -> onValueChange(id, newValue) },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = { onNotifyMeClick() })
            ),
            true,
            hasError = false,
            span = 4,
            maxCurrentLineSpan = 4
        )

        // Only the close control is shown. The email field is the only item, and bindEvents relies
        // on that.
        return ViewState(
            state = NotifyMeState(
                isCloseVisible = true,
                isSaveVisible = false,
                title = title,
                description = description,
                items = listOf(emailTil)
            )
        )
    }

    /**
     * Sends the same OnBackPress event that a successful subscribe sends, so both paths close the
     * sheet the same way.
     */
    fun onCloseClick() {
        eventChannel.trySendBlocking(OnBackPress)
    }

    fun onNotifyMeClick() {
        eventChannel.trySendBlocking(NotifyMeClick)
    }

    override suspend fun onRefresh() {
        //Default no network loading
    }

    /**
     * NotifyMeClick and OnBackPress are handled here, and every other event goes to the base
     * class.
     */
    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> = when (event) {
        is NotifyMeClick -> flow {
            // Reads the first item as the email field, so the list must keep an
            // OutlinedTextFieldItem at index 0.
            val til = viewState.value.state.items[0] as OutlinedTextFieldItem
            val value = til.value
            val (isValid, errorString) = validateEmail(value, resources)
            if (!isValid) {
                emit(ShowSnack(errorString, SnackBarStyle(color = redVeinsBlood, imageId = CommonR.drawable.ic_error)))
                // Ends the flow after the error snack, so no request is sent for an invalid
                // address.
                return@flow
            }
            emit(HideKeyboard)
            // The SKU comes from the "EXTRA_SKU" bundle entry and is empty if missing. On success
            // the returned message, or an empty string if it is null, is shown before the sheet
            // closes.
            handleRequest(request = {
                flowOf(
                    notifyMeInteractor.subscribeOnProduct(
                        sku = screenBundle.getString("EXTRA_SKU", ""),
                        post = SubscribePost(customerEmail = value)
                    )
                )
            }, onSuccess = {
                baseChannel.emitMainChannel(ShowSnack(it.orEmpty(), SnackBarStyle(color = snackSuccessGreen, imageId = CommonR.drawable.ic_check_mark_success)))
                eventChannel.trySendBlocking(OnBackPress)
            }, onError = {
                it.snack()
            })
        }
        is OnBackPress -> flowOf(SystemBackPress(NavControllerType.NoOp))
        else -> super.bindEvents(event)
    }

    /**
     * Adds nothing to the base reducer.
     */
    override fun reduce(viewState: ViewState<NotifyMeState>, state: State): ViewState<NotifyMeState> {
        return super.reduce(viewState, state)
    }

    /**
     * The whole value must match. A valid result carries an empty message.
     */
    fun validateEmail(value: String, resources: Resources, regex: Regex = DefaultEmailRegex): Pair<Boolean, String> =
        if (regex.matches(value)) {
            // The Boolean is checked first by bindEvents, so the empty message is never shown.
            Pair(true, "")
        } else {
            // This text becomes the red error snack in bindEvents.
            Pair(false, resources.getString(CommonR.string.email_error))
        }
}
