/*
 * Runs a forgot-password screen with one email field and a reset button, and asks the backend to
 * send a reset link. On creation the view model queues InitData, and bindEvents answers it with a
 * WidgetList holding the email field, which reduce stores as the screen's items. Pressing the
 * button or Done on the keyboard hides the keyboard and validates the fields off the main thread.
 * Only when the fields pass does it send the reset request through handleRequest. A successful
 * request and a 404 error both show the same success snack, but only success saves the email and
 * navigates back.
 */
package com.example.authorisation.forgot_password

import android.os.Bundle
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.example.authorisation.register.WidgetList
import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.base.SystemBackPress
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.authorisation.R
import com.welnolix.common.utils.validateEmail
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.button.ButtonItem
import com.welnolix.compose.outlined_text_fields.OutlinedTextFieldItem
import com.welnolix.compose.outlined_text_fields.TextFieldState
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.BaseWidgetViewModel
import com.welnolix.feature.common.base.adapter_view_model.OnButtonClick
import com.welnolix.forgotten_password.ResetLinkBody
import com.welnolix.interactors.forgotte_password.ForgottenPasswordInteractor
import com.welnolix.interactors.utils.getErrorCode
import com.welnolix.style.ui.theme.snackSuccessGreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

@FlowPreview
class ForgotPasswordVM(
    bundle: Bundle,
    val interactor: ForgottenPasswordInteractor
) : BaseWidgetViewModel<ForgotPasswordViewState>(bundle) {

    init {
        // Queuing InitData here builds the email field as soon as the view model exists, with no
        // request from the screen; trySendBlocking blocks the caller until the channel takes the
        // event.
        eventChannel.trySendBlocking(InitData)
    }

    /**
     * Only the item list is replaced, so the toolbar and button in the current state stay as they
     * are.
     */
    override fun viewStateCopy(item: List<BaseAdapterItem>) = viewState.value.state.copy(items = item)

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when (event) {
            is InitData -> flow<StateOrEffect> {
                // The email string given as the field's first argument is the same string that
                // onDone passes to onButtonClick and that getValuePropertyFromAdapterItem uses to
                // read the typed address, so all of these must stay in step.
                emit(
                    WidgetList(
                        arrayListOf(
                            OutlinedTextFieldItem(
                                resources.getString(R.string.email),
                                value = "",
                                state = TextFieldState(
                                    resources.getString(R.string.email),
                                    ::onValueChange,
                                    counterText = resources.getString(R.string.forgot_password_hint),
                                    keyboardOptions = KeyboardOptions(
                                        keyboardType = KeyboardType.Email,
                                        imeAction = ImeAction.Done
                                    ),
                                    keyboardActions = KeyboardActions(onDone = { onButtonClick(resources.getString(R.string.email)) }),
                                ),
                                true,
                                true,
                                false,
                                isValidFunction = { validateEmail(it, resources) },
                                span = 1,
                                maxCurrentLineSpan = 1
                            )
                        )
                    )
                )
            }
            is OnButtonClick -> flow<StateOrEffect> {
                // Emitted before validation, so the keyboard closes even when the email turns out
                // to be invalid.
                emit(HideKeyboard)
                // validateItems runs on Dispatchers.IO and must finish before isValid is read, so
                // the request starts only after every field has been checked.
                withContext(Dispatchers.IO) { validateItems() }
                if (isValid()) {
                    handleRequest(
                        {
                            // The body pairs the typed address with the fixed template
                            // "email_reset".
                            val body = ResetLinkBody(
                                email = getValuePropertyFromAdapterItem(resources.getString(R.string.email)),
                                template = "email_reset",
                            )
                            // The interactor call runs when this lambda runs, and handleRequest
                            // receives its single result as a one-value flow.
                            flowOf(interactor.getResetLink(body))
                        },
                        {
                            // The address is stored under "EXTRA_FORGOTTEN_MAIL", so other code
                            // can read it back with that key.
                            sharedPrefsInteractor.saveString(
                                "EXTRA_FORGOTTEN_MAIL",
                                getValuePropertyFromAdapterItem(resources.getString(R.string.email))
                            )
                            // The success snack goes out on the main channel before the back
                            // navigation below is emitted.
                            baseChannel.emitMainChannel(
                                ShowSnack(
                                    resources.getString(R.string.reset_mail_success),
                                    SnackBarStyle(snackSuccessGreen, com.welnolix.common.R.drawable.ic_check_mark_success)
                                )
                            )
                            // Closes this screen once the link has been requested.
                            emit(SystemBackPress(NavControllerType.NoOp))
                        },
                        onError = {
                        // A 404 is reported with the same success message
                        if (it.getErrorCode() != 404) {
                            // Any error other than 404 shows its own snack and leaves the user on
                            // the screen.
                            it.snack()
                        } else {
                            // This is the same snack as on success, but the email is not saved and
                            // the screen stays open.
                            baseChannel.emitMainChannel(
                                ShowSnack(
                                    resources.getString(R.string.reset_mail_success),
                                    SnackBarStyle(snackSuccessGreen, com.welnolix.common.R.drawable.ic_check_mark_success)
                                )
                            )
                            // Returning NoOp leaves the view state unchanged after a 404.
                            NoOp
                        }
                    })
                }
            }
            else -> super.bindEvents(event)
        }
    }

    override suspend fun onRefresh() {

    }

    override fun reduce(
        viewState: ViewState<ForgotPasswordViewState>,
        state: State
    ): ViewState<ForgotPasswordViewState> = when (state) {
        is WidgetList -> {
            // Each WidgetList replaces the whole item list rather than adding to it, and every
            // other state falls through to the base reduce.
            viewState.copy(state = viewState.state.copy(items = state.list))
        }
        else -> super.reduce(viewState, state)
    }

    /**
     * Items start empty and stay so until the WidgetList from InitData is reduced; the button
     * calls the same onButtonClick as the keyboard's Done action.
     */
    override fun setInitialState(): ViewState<ForgotPasswordViewState> = ViewState(
        ForgotPasswordViewState(
            toolbarItem = BaseToolbarItem(resources.getString(R.string.forgot_password), ::onBackClick, true),
            buttonItem = ButtonItem(
                title = resources.getString(R.string.reset_my_password),
                key = resources.getString(R.string.reset_my_password),
                onButtonClick = ::onButtonClick,
                span = 1,
                maxCurrentLineSpan = 1
            ),
            items = arrayListOf()
        )
    )
}
