/*
 * Runs the SMS phone-verification screen: the public UI callbacks and the keyboard listener push
 * events into eventChannel, bindEvents turns each event into a flow of states or effects, and
 * reduce folds those states into the view state. The screen's inputs (customer, phone number,
 * token, navigation targets) are read from screenBundle on every access rather than cached. On
 * creation it queues InitData and then OnResendClick, so the texts are built and a code is
 * requested straight away. A successful verify chains phone verification into a cart merge,
 * persists the session, shows a success snack and navigates according to
 * EXTRA_SUCCESS_REDIRECT_DESTINATION.
 */
package com.peltatro.sms_verification.sms

import android.os.Bundle
import androidx.navigation.NavOptions
import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.compose.base.SystemBackPress
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.OnBackPress
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.compound_view.smsconfirmationview.KeyboardListener
import com.welnolix.compose.toolbar.BASE_TOOLBAR_HEIGHT
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.BaseAnalyticsViewModel
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.feature.common.managers.CartManager
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.cart.CartInteractor
import com.welnolix.interactors.push_token.PushTokenInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.interactors.sms_verification.SmsVerificationInteractor
import com.welnolix.models.authorisation.Customer
import com.welnolix.models.settings.AppSettings
import com.welnolix.sms_verification.R
import com.welnolix.sms_verification.VerifyPhonePost
import com.welnolix.style.ui.theme.snackSuccessGreen
import com.peltatro.unbdx_analytics.Unbdx
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class SmsVerificationVM(
    bundle: Bundle,
    val interactor: SmsVerificationInteractor,
    val authorisationInteractor: AuthorisationInteractor,
    val sharedPrefsInteractor: SharedPrefsInteractor,
    val cartInteractor: CartInteractor,
    val pushTokenInteractor: PushTokenInteractor,
    val cartManager: CartManager
) : BaseAnalyticsViewModel<SmsVerificationState>(bundle), KeyboardListener {

    /**
     * Both sends go into the same channel in this order, so InitData is handled before the first
     * resend request.
     */
    init {
        eventChannel.trySendBlocking(InitData)
        eventChannel.trySendBlocking(OnResendClick)
    }

    /**
     * Re-read from the bundle on each access; if the bundle has no EXTRA_CUSTOMER the !! throws a
     * NullPointerException, so callers of customer rely on the screen always being opened with
     * one.
     */
    private val customer: Customer get() = screenBundle.getParcelable<Customer>("EXTRA_CUSTOMER")!!
    private val customerPhoneNumber: String get() = screenBundle.getString("EXTRA_PHONE_NUMBER", "")
    private val jwt: String get() = screenBundle.getString("EXTRA_BEARER_TOKEN", "")

    /**
     * Falls back to an empty route when missing; a value of "RegisterScreen" is swapped for
     * "MyInformation" (e.g. "RegisterScreen" → "MyInformation", "Cart" → "Cart") before it is used
     * as the popUpTo route.
     */
    private val popToDestination: String get() = screenBundle.getString("EXTRA_POP_TO_DESTINATION", "")
        .let { if (it == "RegisterScreen") "MyInformation" else it }
    private val successRedirectDestination: String get() = screenBundle.getString("EXTRA_SUCCESS_REDIRECT_DESTINATION", "")

    private suspend fun getVerifyPhoneFlow(): Flow<Boolean> {
        // The code is taken from the current view state when this runs, i.e. whatever the last
        // OnCodeChange put there via reduce.
        val code = viewState.value.state.code
        // With TEST_VERIFY_SUCCESS set, no network call is made and verification always reports
        // true.
        return if (TEST_VERIFY_SUCCESS) {
            flowOf(true)
        } else {
            // verifyPhone is invoked while building the flow, not on collection, so a failure is
            // thrown from getVerifyPhoneFlow itself; a returned response of any kind is mapped to
            // true.
            flowOf(interactor.verifyPhone(jwt, code, VerifyPhonePost(customerPhoneNumber)))
                .map { true } // Any success response → true
        }
    }

    /**
     * Persists the customer and token, sends the push token, then registers the customer id with
     * Unbdx and with analytics; it is only called from the verify success path.
     */
    private fun saveUserData(customer: Customer, jwtToken: String) {
        sharedPrefsInteractor.saveObject("EXTRA_CUSTOMER", customer)
        authorisationInteractor.saveJWT(jwtToken)
        pushTokenInteractor.fireAndForgetSendPushToken()
        Unbdx.createUID(customer.id)
        logAnalytics {
            analyticsManager.registerUserID(customer.id.toString())
        }

    }

    /**
     * Every branch returns a cold flow; InitData, OnVerifyClick, OnResendClick, OnCodeChange and
     * OnBackPress are handled, and any other event yields a single NoOp.
     */
    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when (event) {
            is InitData -> {
                flow {
                    // Requires EXTRA_APP_SETTINGS to have been saved earlier; otherwise the !!
                    // throws inside this flow.
                    val smsVerificationCodeLength =
                        sharedPrefsInteractor.getObject("EXTRA_APP_SETTINGS", AppSettings::class.java)!!.smsVerificationCodeLength

                    // Replaces the whole placeholder state from setInitialState, including
                    // codeLength, and resets code to empty.
                    emit(
                        SmsVerificationState(
                            toolbarItem = BaseToolbarItem(
                                title = resources.getString(R.string.sms_verification),
                                onBackClick = ::onBackClick
                            ),
                            title = resources.getString(R.string.verify_your_mobile_number),
                            subtitle = resources.getString(
                                R.string.enter_verification_digits_descitpion,
                                smsVerificationCodeLength,
                                screenBundle.getString("EXTRA_PHONE_NUMBER", "")
                            ),
                            verifyButton = resources.getString(R.string.verify).uppercase(),
                            resendButton = resources.getString(R.string.resend_code).uppercase(),
                            codeLength = smsVerificationCodeLength,
                            code = ""
                        )
                    )
                }
            }

            is OnVerifyClick -> {
                flow {
                    // The keyboard is hidden before the request starts.
                    baseChannel.emitMainChannel(HideKeyboard)
                    handleRequest(
                        {
                            // flatMapConcat starts the cart merge only after verification emits,
                            // so a verify failure means no merge.
                            getVerifyPhoneFlow().flatMapConcat {
                                cartInteractor.mergeCarts(jwt,  customer.id, true)
                            }
                        },
                        { mergeCartsResponse ->
                            // Save user data
                            saveUserData(customer, jwt)
                            // Runs after saveUserData has stored the new token.
                            cartManager.updateCartNumber()

                            baseChannel.emitMainChannel(
                                ShowSnack(
                                    string = resources.getString(R.string.phone_number_successfully_verified),
                                    snackBarStyle = SnackBarStyle(
                                        color = snackSuccessGreen,
                                        imageId = com.welnolix.common.R.drawable.ic_check_mark_success
                                    )
                                )
                            )

                            // Chooses the exit: "MyAccountScreen" goes to BottomNavigation,
                            // "WEB_VIEW" opens checkout in the web view, and anything else,
                            // including an empty string, goes to BottomNavigation through the Main
                            // controller.
                            if (successRedirectDestination == "MyAccountScreen") {
                                // Pops back to popToDestination inclusively without saving its
                                // state, and launchSingleTop avoids a duplicate copy on top of the
                                // stack.
                                val options = NavOptions.Builder()
                                    .setLaunchSingleTop(true)
                                    .setRestoreState(false)
                                    .setPopUpTo(popToDestination, true, false)
                                    .build()
                                emit(
                                    NavigationTo(
                                        destination = "BottomNavigation",
                                        navOptions = options
                                    )
                                )
                            } else if (successRedirectDestination == "WEB_VIEW") {
                                // Arguments for the web view screen: checkout title, the
                                // "checkout" path, URL override enabled and back visible.
                                val bundle = Bundle()
                                bundle.putString(
                                    "EXTRA_TITLE",
                                    resources.getString(com.welnolix.feature.common.R.string.checkout)
                                )
                                bundle.putString("EXTRA_URL", "checkout")
                                bundle.putBoolean("EXTRA_OVERRIDE_URL", true)
                                bundle.putBoolean("EXTRA_IS_BACK_VISIBLE", true)

                                // Same pop rule as the MyAccountScreen branch, so popToDestination
                                // is removed before the web view opens.
                                val options = NavOptions.Builder()
                                    .setLaunchSingleTop(true)
                                    .setRestoreState(false)
                                    .setPopUpTo(popToDestination, true, false)
                                    .build()
                                emit(
                                    NavigationTo(
                                        destination = "WEB_VIEW",
                                        bundle = bundle,
                                        navOptions = options
                                    )
                                )
                            } else {
                                // Clear the back stack and go to bottom nav
                                val options = NavOptions.Builder()
                                    .setLaunchSingleTop(true)
                                    .setPopUpTo(0, true, false)
                                    .build()
                                // Unlike the other two branches this targets
                                // NavControllerType.Main and pops up to destination id 0
                                // inclusively.
                                emit(
                                    NavigationTo(
                                        destination = "BottomNavigation",
                                        navControllerType = NavControllerType.Main,
                                        navOptions = options
                                    )
                                )
                            }
                        },
                        { t -> t.snack() }
                    )
                }
            }

            is OnResendClick -> {
                // Used both by the automatic request queued in init and by the resend button; each
                // run triggers a new request.
                flow {
                    handleRequest(
                        {
                            // The phone number is read from the bundle twice, once as a plain
                            // argument and once wrapped in VerifyPhonePost.
                            flowOf(
                                interactor.requestPhoneVerification(
                                    jwt,
                                    customer.id,
                                    screenBundle.getString("EXTRA_PHONE_NUMBER", ""),
                                    VerifyPhonePost(screenBundle.getString("EXTRA_PHONE_NUMBER", ""))
                                )
                            )
                        },
                        {
                            // The success snack is emitted as a flow item here, whereas the verify
                            // path sends its snack through baseChannel.
                            emit(
                                ShowSnack(
                                    string = resources.getString(R.string.sms_mesage_hass_been_sent),
                                    snackBarStyle = SnackBarStyle(
                                        color = snackSuccessGreen,
                                        imageId = com.welnolix.common.R.drawable.ic_check_mark_success
                                    )
                                )
                            )
                        },
                        { t -> t.snack() }
                    )
                }
            }

            is OnCodeChange -> {
                flow {
                    // Only the code changes; reduce copies it into the existing state.
                    emit(CodeState(event.code))
                }
            }

            is OnBackPress -> {
                flow {
                    // Hides the keyboard before handing back navigation to the system with the
                    // NoOp controller type.
                    baseChannel.emitMainChannel(HideKeyboard)
                    emit(SystemBackPress(NavControllerType.NoOp))
                }
            }

            else -> {
                flowOf(NoOp)
            }
        }
    }

    /**
     * Only an event value of 66 starts verification; every other value is ignored.
     */
    override fun keyboardEvent(event: Int) {
        if (event == 66) {
            eventChannel.trySendBlocking(OnVerifyClick)
        }
    }

    /**
     * Called on each edit of the code field, so the state always holds the latest full code
     * string.
     */
    fun onCodeChange(code: String) {
        eventChannel.trySendBlocking(OnCodeChange(code))
    }

    override suspend fun onRefresh() {
        // Nothing to do here
    }

    /**
     * SmsVerificationState replaces the screen state, CodeState patches just code while keeping
     * titles, buttons and length, and any other State leaves the view state untouched.
     */
    override fun reduce(viewState: ViewState<SmsVerificationState>, state: State): ViewState<SmsVerificationState> {
        return when (state) {
            is SmsVerificationState -> viewState.copy(state = state)
            is CodeState -> {
                viewState.copy(state = viewState.state.copy(code = state.code))
            }

            else -> viewState
        }
    }

    /**
     * Same path as the resend queued in init.
     */
    fun resendButton() {
        eventChannel.trySendBlocking(OnResendClick)
    }

    /**
     * Placeholder shown until InitData emits: blank texts, codeLength 4 and an empty code, with
     * the base toolbar height.
     */
    override fun setInitialState(): ViewState<SmsVerificationState> {
        return ViewState(
            SmsVerificationState(
                BaseToolbarItem(""), "", "", "", "",
                codeLength = 4,
                code = ""
            ),
            toolbarHeight = BASE_TOOLBAR_HEIGHT
        )
    }

    /**
     * Same event the keyboard listener sends for value 66.
     */
    fun verifyClick() {
        eventChannel.trySendBlocking(OnVerifyClick)
    }

    companion object {
        /**
         * Compile-time switch read by getVerifyPhoneFlow; while false the real verifyPhone call is
         * made.
         */
        const val TEST_VERIFY_SUCCESS = false
    }
}
