/*
 * Drives the set-new-password screen. On creation it queues an InitData event, which reads app
 * settings from shared preferences and emits a single password field; that field is validated
 * against the settings' minimum length and minimum groups. The reducer stores the emitted list in
 * the view state's items, while the toolbar and submit button are built once in the initial state.
 * Pressing the button or the keyboard's Done action leads to an OnButtonClick event, which hides
 * the keyboard, validates the fields and, only when they pass, sends the email and token from the
 * screen bundle with the new password to the interactor. Success shows a snack and navigates to
 * the login screen; failure shows the error as a snack.
 */
package com.example.authorisation.reset_password

import android.os.Bundle
import android.os.Parcelable

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation

import com.example.authorisation.forgot_password.ResetPasswordBundle
import com.example.authorisation.register.WidgetList
import com.welnolix.authorisation.R
import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.utils.validatePassword
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.button.ButtonItem
import com.welnolix.compose.outlined_text_fields.OutlinedTextFieldItem
import com.welnolix.compose.outlined_text_fields.TYPE_PASSWORD
import com.welnolix.compose.outlined_text_fields.TextFieldState
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.BaseWidgetViewModel
import com.welnolix.feature.common.base.adapter_view_model.OnButtonClick
import com.welnolix.forgotten_password.ResetPasswordBody
import com.welnolix.interactors.forgotte_password.ForgottenPasswordInteractor
import com.welnolix.models.settings.AppSettings
import com.welnolix.style.ui.theme.snackSuccessGreen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

@FlowPreview
class ResetPasswordVM(
    bundle: Bundle,
    val interactor: ForgottenPasswordInteractor,
) : BaseWidgetViewModel<ResetPasswordViewState>(bundle) {

    /**
     * Assigned only while handling InitData, and the password validator reads it, so validating
     * before that handler runs throws UninitializedPropertyAccessException.
     */
    lateinit var appSettings: AppSettings

    init {
        // Queuing InitData from the constructor builds the field list without the view having to
        // ask for it; trySendBlocking blocks the constructing thread if the channel has no room.
        eventChannel.trySendBlocking(InitData)
    }

    /**
     * Replaces only the items and keeps the toolbar, button and sub-header from the current state.
     */
    override fun viewStateCopy(item: List<BaseAdapterItem>): ResetPasswordViewState =
        viewState.value.state.copy(items = item)

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> = when (event) {
        is InitData -> flow {
            // The !! throws a NullPointerException if no settings object is stored under this key,
            // so the screen cannot start without them.
            appSettings = sharedPrefsInteractor.getObject("EXTRA_APP_SETTINGS", AppSettings::class.java)!!
            val items = mutableListOf<BaseAdapterItem>()
            // The Done action calls the same onButtonClick that the submit button uses, passing
            // the password label as the key, so finishing input on the keyboard submits the form.
            val passwordTextFieldState = TextFieldState(
                label = resources.getString(R.string.password),
                onValueChange = this@ResetPasswordVM::onValueChange,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = {
                    onButtonClick(resources.getString(R.string.password))
                }),
                type = TYPE_PASSWORD
            )
            // The key is the localised password label, and the submit path reads the typed value
            // back with that same string, so the two must stay equal.
            items.add(
                OutlinedTextFieldItem(
                    key = resources.getString(R.string.password),
                    value = "",
                    state = passwordTextFieldState,
                    isMandatory = true,
                    isEnabled = true,
                    isValidFunction = {
                        validatePassword(it, appSettings.passwordMinLength, appSettings.passwordMinGroups, resources)

                    },
                    span = 1,
                    maxCurrentLineSpan = 1
                )
            )
            // The reduce function below turns this WidgetList into the items of the view state.
            emit(WidgetList(items))
        }
        is OnButtonClick -> flow {
            emit(HideKeyboard)
            // Validation of the fields runs on the IO dispatcher; isValid is checked only after it
            // finishes.
            withContext(Dispatchers.IO) {
                validateItems()
            }
            // When validation fails, nothing is sent and the flow ends after hiding the keyboard.
            if (isValid()) {
                handleRequest(
                    {
                        // Throws if EXTRA_DATA is missing from the screen bundle or is not a
                        // ResetPasswordBundle.
                        val bundle = screenBundle.getParcelable<Parcelable>("EXTRA_DATA")!! as ResetPasswordBundle
                        // Wraps the interactor's result in a one-item flow, the form handleRequest
                        // expects from its request lambda.
                        flowOf(
                            interactor.setNewPassword(
                                ResetPasswordBody(
                                    bundle.email,
                                    bundle.token,
                                    getValuePropertyFromAdapterItem(resources.getString(R.string.password))
                                )
                            )
                        )
                    },
                    {
                        // The snack is emitted before the navigation, and the navigation pops this
                        // screen from the back stack.
                        emit(
                            ShowSnack(
                                resources.getString(R.string.password_reset_success),
                                SnackBarStyle(
                                    color = snackSuccessGreen,
                                    imageId = com.welnolix.common.R.drawable.ic_check_mark_success,
                                )
                            )
                        )
                        // The reset screen is popped on success, so the user goes on from the
                        // login screen.
                        emit(
                            NavigationTo(
                                "LoginScreen",
                                popBackstack = true
                            )
                        )
                    },
                    onError = {
                        it.snack()
                    }
                )
            }
        }
        else -> super.bindEvents(event)
    }

    // Nothing to refresh on this screen
    override suspend fun onRefresh() {
    }

    /**
     * Only WidgetList is handled here, by swapping the list into items; every other state goes to
     * the base reducer.
     */
    override fun reduce(
        viewState: ViewState<ResetPasswordViewState>,
        state: State
    ): ViewState<ResetPasswordViewState> = when (state) {
        is WidgetList -> {
            viewState.copy(state = viewState.state.copy(items = state.list))
        }
        else -> super.reduce(viewState, state)
    }

    override fun setInitialState(): ViewState<ResetPasswordViewState> {
        // Starts with an empty item list, which stays empty until InitData emits the password
        // field.
        return ViewState(
            ResetPasswordViewState(
                toolbarItem = BaseToolbarItem(
                    title = resources.getString(com.welnolix.authorisation.R.string.forgot_password),
                    onBackClick = this::onBackClick,
                    true
                ),
                buttonItem = ButtonItem(
                    title = resources.getString(R.string.set_new_password),
                    key = resources.getString(R.string.set_new_password),
                    onButtonClick = this::onButtonClick,
                    span = 1,
                    maxCurrentLineSpan = 1
                ),
                subHeader = resources.getString(R.string.insert_a_new_password),
                items = arrayListOf()
            )
        )
    }
}
