/*
 * Runs a login screen: it builds the starting state, with an email-or-phone field, a password
 * field, a login button and fixed labels, and turns UI events into flows of states and effects. A
 * login event hides the keyboard and validates the fields. If they pass, it chains the login call,
 * the customer-info lookup and a cart merge, saves the session for a verified customer, and hands
 * the result to handleOnSuccess. The public click methods post events into eventChannel, and
 * bindEvents answers them by navigating or starting that login. The request finds its fields by
 * the keys set in setInitialState, so the two must stay in step.
 */
package com.example.authorisation.login

import android.os.Bundle
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.authorisation.R
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.button.ButtonItem
import com.welnolix.compose.outlined_text_fields.OutlinedTextFieldItem
import com.welnolix.compose.outlined_text_fields.TYPE_PASSWORD
import com.welnolix.compose.outlined_text_fields.TextFieldState
import com.welnolix.compose.toolbar.BASE_TOOLBAR_HEIGHT
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.BaseWidgetViewModel
import com.welnolix.feature.common.base.adapter_view_model.OnButtonClick
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.push_token.PushTokenInteractor
import com.welnolix.models.authorisation.Customer
import com.welnolix.models.authorisation.LoginPost
import com.peltatro.unbdx_analytics.Unbdx
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

/**
 * The login chain uses flatMapConcat, a preview Flow API, so the class opts in with FlowPreview.
 */
@FlowPreview
class LoginVM(
    bundle: Bundle,
    val interactor: AuthorisationInteractor,
    val pushTokenInteractor: PushTokenInteractor
) : BaseWidgetViewModel<LoginViewState>(bundle) {
    /**
     * Maps each event to a flow of states and effects; any event without a branch here falls
     * through to the base class.
     */
    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        // The first branch matches any OnButtonClick whatever its key, and matches OnLogin by
        // equality, so every button click and OnLogin start the same login.
        return when (event) {
            is OnButtonClick, OnLogin -> flow {
                // HideKeyboard is emitted before validation, so the keyboard closes even when the
                // fields then fail.
                emit(HideKeyboard)
                // Validation runs on the IO dispatcher and isValid then reads its outcome, so
                // these two steps must stay in this order.
                withContext(Dispatchers.IO) { validateItems() }
                // When validation fails, nothing more is emitted and no request is sent.
                if (isValid())
                    handleRequest(
                        request = {
                            val items = viewState.value.state.items
                            val emailItem = items
                                .find { it.key == resources.getString(R.string.email_or_phone_number) } as OutlinedTextFieldItem
                            val passwordItem = items
                                .find { it.key == resources.getString(R.string.password) } as OutlinedTextFieldItem
                            val login = LoginPost(emailItem.value, passwordItem.value)
                            flowOf(interactor.login(login)!!)
                                .flatMapConcat { jwt ->
                                    flowOf(interactor.getCustomerInfo(jwt))
                                        .flatMapConcat { customerInfo ->
                                            val isVerified = customerInfo.isVerified
                                            // combine waits until every source has emitted once;
                                            // jwt and customer each emit one value, so the block
                                            // runs once for each value from mergeCarts, and gives
                                            // no Triple if mergeCarts emits nothing.
                                            combine(
                                                flowOf(jwt),
                                                flowOf(customerInfo.customer),
                                                cartInteractor.mergeCarts(jwt, customerInfo.customer.id, isVerified)
                                            ) { token, customer, _ ->
                                                // Only a verified customer's session is stored
                                                if (isVerified) saveUserData(customer, token)
                                                // The Triple passes token, customer and verification
                                                // flag to onSuccess, whether or not the session was
                                                // saved.
                                                Triple(token, customer, isVerified)
                                            }
                                        }
                                }
                        },
                        onSuccess = { triple ->
                            handleOnSuccess(this@flow, triple, screenBundle)
                        },
                        onError = {
                            it.snack()
                        })
            }
            is OnRegisterClick -> flow {
                // A new Bundle receives all of screenBundle's entries, so the register screen gets
                // the same extras in its own Bundle object.
                val bundle = Bundle()
                bundle.putAll(screenBundle)
                emit(NavigationTo("RegisterScreen", bundle))
            }
            is OnForgotPasswordClick -> flowOf(NavigationTo("ForgotPassword"))
            else -> super.bindEvents(event)
        }
    }

    /**
     * Both text-field keys are the same resource strings that bindEvents searches for, so renaming
     * one side alone breaks the login request. Both fields are mandatory, validated with isEmpty
     * and report edits through onValueChange.
     */
    override fun setInitialState(): ViewState<LoginViewState> {
        // The password field's Done action calls onButtonClick with the password key, not the
        // button's uppercased login key; bindEvents does not check a click's key, so both start
        // the same login. The button's title and key are the login string uppercased in the
        // default locale.
        return ViewState(
            state = LoginViewState(
                toolbarItem = BaseToolbarItem(
                    title = resources.getString(R.string.login),
                    onBackClick = ::onBackClick,
                    isBackVisible = true
                ),
                label = resources.getString(R.string.welcome_back),
                forgotPasswordText = resources.getString(R.string.forgot_your_password),
                footerLabelOne = resources.getString(R.string.dont_have_an_account),
                footerLabelTwo = resources.getString(R.string.create_one),
                googleTitle = resources.getString(R.string.sign_in_with_google),
                signInLabel = resources.getString(R.string.or_sign_in_with),
                drawableId = com.welnolix.common.R.drawable.ic_logo_description,
                buttonItem = ButtonItem(
                    title = resources.getString(R.string.login).uppercase(Locale.getDefault()),
                    key = resources.getString(R.string.login).uppercase(Locale.getDefault()),
                    onButtonClick = ::onButtonClick,
                    span = 1,
                    maxCurrentLineSpan = 1
                ),
                items = listOf(
                    OutlinedTextFieldItem(
                        key = resources.getString(R.string.email_or_phone_number),
                        value = "",
                        state = TextFieldState(
                            label = resources.getString(R.string.email_or_phone_number),
                            onValueChange = this::onValueChange,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Email,
                                imeAction = ImeAction.Next
                            )
                        ),
                        isMandatory = true,
                        isEnabled = true,
                        isValidFunction = this::isEmpty,
                        span = 1,
                        maxCurrentLineSpan = 1
                    ),
                    OutlinedTextFieldItem(
                        key = resources.getString(R.string.password),
                        value = "",
                        state = TextFieldState(
                            label = resources.getString(R.string.password),
                            onValueChange = this::onValueChange,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Password,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(onDone = {
                                onButtonClick(resources.getString(R.string.password))
                            }),
                            visualTransformation = PasswordVisualTransformation(),
                            type = TYPE_PASSWORD
                        ),
                        isMandatory = true,
                        isEnabled = true,
                        isValidFunction = this::isEmpty,
                        span = 1,
                        maxCurrentLineSpan = 1
                    )
                )
            ),
            toolbarHeight = BASE_TOOLBAR_HEIGHT
        )
    }

    /**
     * Adds nothing to the base reducer; it only forwards the call.
     */
    override fun reduce(viewState: ViewState<LoginViewState>, state: State): ViewState<LoginViewState> {
        return super.reduce(viewState, state)
    }

    /**
     * Returns the current state with only the item list replaced, keeping toolbar, labels and
     * button from viewState.
     */
    override fun viewStateCopy(item: List<BaseAdapterItem>): LoginViewState {
        return viewState.value.state.copy(items = item)
    }

    /**
     * Called only from the combine block in the login chain, and only for a verified customer,
     * with the token and customer from that same response.
     */
    private fun saveUserData(customer: Customer, jwt: String) {
        // The customer object is stored under the literal key "EXTRA_CUSTOMER".
        sharedPrefsInteractor.saveObject("EXTRA_CUSTOMER", customer)
        interactor.saveJWT(jwt)
        // Runs after the JWT is saved, so the cart count is refreshed once the new session is
        // stored.
        cartManager.updateCartNumber()
        pushTokenInteractor.fireAndForgetSendPushToken()
        Unbdx.createUID(customer.id)
        // The numeric customer id becomes a string for the analytics user id, and the call goes
        // through logAnalytics.
        logAnalytics { analyticsManager.registerUserID(customer.id.toString()) }
    }

    /**
     * Each click handler posts its event with trySendBlocking, which blocks the calling thread
     * until the channel takes the element or is closed; bindEvents has a branch for each of these
     * events.
     */
    fun onForgotPasswordClick() {
        eventChannel.trySendBlocking(OnForgotPasswordClick)
    }

    fun onRegisterClick() {
        eventChannel.trySendBlocking(OnRegisterClick)
    }

    /**
     * OnLogin follows the same path as a button click.
     */
    fun onLogin() {
        eventChannel.trySendBlocking(OnLogin)
    }

    /**
     * Refreshing does nothing on this screen.
     */
    override suspend fun onRefresh() {}
}
