/*
 * Runs Google sign-in for the screens built on this view model. A click stores the calling screen
 * and queues an event that shows the Google dialog. The activity result then becomes a social
 * login, a customer lookup and a cart merge. Verified customers have their data saved and are
 * routed onward, while unverified ones go to MyInformation carrying their token. A 404 from the
 * social-login endpoint opens registration prefilled from the Google account. currentScreen is the
 * shared state that gates result handling and picks the navigation targets, so onSocialLoginClick
 * must run before the result arrives.
 */
package com.welnolix.feature.common.base.adapter_view_model.social_auth

import android.app.Activity
import android.os.Bundle

import androidx.navigation.NavOptions

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.welnolix.arthas.channels.ActivityResultData
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.feature.common.R
import com.welnolix.feature.common.base.adapter_view_model.BaseAnalyticsViewModel
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.feature.common.managers.CartManager
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.cart.CartInteractor
import com.welnolix.interactors.google.GoogleAuthManager
import com.welnolix.interactors.push_token.PushTokenInteractor
import com.welnolix.interactors.settings.SettingsInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.interactors.utils.getErrorCode
import com.welnolix.interactors.utils.getUrl
import com.welnolix.models.authorisation.Customer
import com.welnolix.models.authorisation.SocialLoginPost
import com.welnolix.models.settings.AppSettings
import com.welnolix.style.ui.theme.snackSuccessGreen
import com.peltatro.unbdx_analytics.Unbdx

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

import org.koin.core.component.inject

/**
 * The opt-in covers the flatMapConcat calls in the activity-result chain.
 */
@OptIn(ExperimentalCoroutinesApi::class)
abstract class BaseSocialAuthorisationViewModel<VS>(bundle: Bundle) : BaseAnalyticsViewModel<VS>(bundle) {
    /**
     * Supplies the sign-in options that the Google dialog is shown with.
     */
    internal val googleInteractor: GoogleAuthManager by inject()
    private val authorisationInteractor: AuthorisationInteractor by inject()
    private val settingsInteractor: SettingsInteractor by inject()
    private val pushTokenInteractor: PushTokenInteractor by inject()
    private val cartInteractor: CartInteractor by inject()
    private val cartManager: CartManager by inject()
    private val sharedPrefsInteractor: SharedPrefsInteractor by inject()
    /**
     * Read from shared preferences on every access; the !! throws if nothing is stored under the
     * key.
     */
    private val appSettings: AppSettings
        get() = sharedPrefsInteractor.getObject("EXTRA_APP_SETTINGS", AppSettings::class.java)!!
    /**
     * Set once the sign-in task resolves, and read later in the 404 branch to prefill
     * registration; it stays null if the task never produced an account.
     */
    internal var googleSignInAccount: GoogleSignInAccount? = null
    /**
     * Written by onSocialLoginClick and compared against MVI.currentScreenRoute. Only the view
     * model whose screen started sign-in acts on an activity result, and it also selects the pop
     * and redirect targets.
     */
    internal var currentScreen: String? = null

    /**
     * Yields an empty string when the key is absent, and empty means MyInformation opens without
     * popping anything first.
     */
    private fun popBeforeOpeningSmsFlow() =
        screenBundle.getString("EXTRA_POP_TO_DESTINATION_BEFORE_OPENING_FLOW", "")

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when (event) {
            is OnSocialLoginClick -> flow<StateOrEffect> {
                baseChannel.emitMainChannel(ShowGoogleSocialDialog(googleInteractor.getGoogleSignOption()))
            }
            is ActivityResultData -> flow<StateOrEffect> {
                // When another route is current, the flow completes without emitting anything.
                if (currentScreen == MVI.currentScreenRoute) {
                    // Any result other than RESULT_OK, such as a cancelled dialog, emits only
                    // NoOp.
                    if (event.resultCode == Activity.RESULT_OK) {
                        // The task's result is read only inside the request lambda below;
                        // getResult throws there if sign-in failed.
                        val task = GoogleSignIn.getSignedInAccountFromIntent(event.data)
                        handleRequest({
                            flowOf(task.result).flatMapConcat {
                                googleSignInAccount = it
                                // A missing idToken is sent as an empty string, and the !! throws
                                // if socialLogin returns null.
                                flowOf(authorisationInteractor.socialLogin(
                                    SocialLoginPost(
                                        type = PROVIDER_GOOGLE,
                                        tokenId = it.idToken ?: ""))!!)
                            }.flatMapConcat { jwtToken ->
                                flowOf(authorisationInteractor.getCustomerInfo(jwtToken)).flatMapConcat {
                                    // Captured before combine because it is needed both to decide
                                    // the save and as the third value of the Triple.
                                    val isVerified = it.isVerified
                                    // combine waits until all three flows have emitted. The token
                                    // and customer flows emit once each, so one Triple is produced
                                    // for each value mergeCarts emits.
                                    combine(flowOf(jwtToken), flowOf(it.customer),
                                        cartInteractor.mergeCarts(jwtToken,
                                            customerId = it.customer.id,
                                            isVerified = isVerified)) { token, customer, _ ->
                                        // Only verified accounts are logged in right away
                                        if (isVerified) {
                                            // Unverified customers are not saved here; their token
                                            // and customer travel in the bundle to MyInformation
                                            // instead.
                                            saveUserData(token, it.customer)
                                        }
                                        // Order matters: handleOnSuccess reads first as the token,
                                        // second as the customer and third as the verified flag.
                                        Triple(token, customer, isVerified)
                                    }
                                }
                            }
                        }, { handleOnSuccess(this@flow, it, screenBundle) }, {
                            // Only a 404 whose URL contains SOCIAL_LOGIN_URL leads to
                            // registration. Every other failure, including a 404 from another
                            // endpoint, is shown as a snack.
                            if (it.getErrorCode() == 404) {
                                // No account for this Google login yet: open registration prefilled with its data
                                if (it.getUrl().contains(SOCIAL_LOGIN_URL)) {
                                    val bundle = Bundle()
                                    bundle.putParcelable("EXTRA_DATA", SocialData(
                                        firstName = googleSignInAccount?.givenName ?: "",
                                        lastName = googleSignInAccount?.familyName ?: "",
                                        email = googleSignInAccount?.email ?: "",
                                        tokenId = googleSignInAccount?.idToken))
                                    // Each known screen gets its own pop target and
                                    // post-registration redirect. LoginScreen instead forwards its
                                    // whole screen bundle, and any other screen passes only
                                    // EXTRA_DATA.
                                    if (currentScreen == "MyAccountScreen") {
                                        bundle.putString("EXTRA_POP_TO_DESTINATION", "RegisterScreen")
                                        bundle.putString("EXTRA_SUCCESS_REDIRECT_DESTINATION", "MyAccountScreen")
                                    } else if (currentScreen == "GuestCheckoutScreen") {
                                        bundle.putString("EXTRA_POP_TO_DESTINATION", "GuestCheckoutScreen")
                                        bundle.putString("EXTRA_SUCCESS_REDIRECT_DESTINATION", "WEB_VIEW")
                                    } else if (currentScreen == "REGISTER_AND_LOGIN") {
                                        bundle.putString("EXTRA_POP_TO_DESTINATION", "REGISTER_AND_LOGIN")
                                        bundle.putString("EXTRA_SUCCESS_REDIRECT_DESTINATION", "BottomNavigation")
                                    } else if (currentScreen == "LoginScreen") {
                                        bundle.putAll(screenBundle)
                                    }
                                    emit(NavigationTo("RegisterScreen",
                                        bundle = bundle))
                                } else {
                                    emit(it.snack())
                                }
                            } else {
                                emit(it.snack())
                            }
                            // The error lambda emits its own effect first and then returns NoOp as
                            // its value.
                            NoOp
                        }
                        )
                    } else {
                        emit(NoOp)
                    }
                }
            }
            else -> super.bindEvents(event)
        }
    }

    /**
     * The third value of the Triple picks the branch. Verified customers see a success snack and
     * go to checkout or BottomNavigation; unverified customers go to MyInformation.
     */
    suspend fun handleOnSuccess(
        it: FlowCollector<StateOrEffect>,
        triple: Triple<String, Customer, Boolean>,
        screenBundle: Bundle,
    ) {
        if (triple.third) {
            baseChannel.emitMainChannel(ShowSnack(resources.getString(R.string.login_successful), SnackBarStyle(snackSuccessGreen,
                imageId = com.welnolix.common.R.drawable.ic_check_mark_success)))
        }
        // Copies the caller's bundle first, so the per-screen keys written after it override any
        // keys copied in.
        if (!triple.third) {
            val bundle = Bundle().apply {
                putAll(screenBundle)
                if (currentScreen == "MyAccountScreen") {
                    putString("EXTRA_POP_TO_DESTINATION", "MyInformation")
                    putString("EXTRA_SUCCESS_REDIRECT_DESTINATION", "MyAccountScreen")
                } else if (currentScreen == "GuestCheckoutScreen") {
                    putString("EXTRA_POP_TO_DESTINATION", "GuestCheckoutScreen")
                    putString("EXTRA_SUCCESS_REDIRECT_DESTINATION", "WEB_VIEW")
                }
                // Hands over the token and customer, since saveUserData was skipped for unverified
                // accounts.
                putString("EXTRA_BEARER_TOKEN", triple.first)
                putParcelable("EXTRA_CUSTOMER", triple.second)
                putString("EXTRA_PHONE_NUMBER", triple.second.phoneNumber)
            }
            // A pop-up is applied only when the bundle names a destination.
            // popBeforeOpeningSmsFlow is read twice, both times from the same bundle.
            it.emit(NavigationTo("MyInformation", bundle =
            bundle, navOptions = if (popBeforeOpeningSmsFlow().isNotEmpty()) NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setRestoreState(false)
                .setPopUpTo(popBeforeOpeningSmsFlow(), true, false)
                .build() else null))
        } else {
            // Unlike the other branch, the per-screen keys are written into screenBundle itself,
            // so the redirect check below sees them. For MyAccountScreen or LoginScreen nothing is
            // written, and the keys already in the bundle decide the route.
            val bundle = Bundle()
            if (currentScreen == "GuestCheckoutScreen") {
                screenBundle.putString("EXTRA_POP_TO_DESTINATION", "GuestCheckoutScreen")
                screenBundle.putString("EXTRA_SUCCESS_REDIRECT_DESTINATION", "WEB_VIEW")
            } else if (currentScreen == "REGISTER_AND_LOGIN") {
                screenBundle.putString("EXTRA_POP_TO_DESTINATION", "REGISTER_AND_LOGIN")
                screenBundle.putString("EXTRA_SUCCESS_REDIRECT_DESTINATION", "BottomNavigation")
            }
            // Example: from GuestCheckoutScreen the redirect is WEB_VIEW, so the checkout page
            // opens on the Main controller, and GuestCheckoutScreen is popped inclusively.
            if (screenBundle.getString("EXTRA_SUCCESS_REDIRECT_DESTINATION", "") == "WEB_VIEW") {
                bundle.putString("EXTRA_TITLE", resources.getString(R.string.checkout))
                bundle.putString("EXTRA_URL", "checkout")
                bundle.putBoolean("EXTRA_OVERRIDE_URL", true)
                bundle.putBoolean("EXTRA_IS_BACK_VISIBLE", true)
                it.emit(NavigationTo("WEB_VIEW", bundle, NavControllerType.Main,
                    navOptions = NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .setRestoreState(false)
                        .setPopUpTo(screenBundle.getString("EXTRA_POP_TO_DESTINATION", ""), true, false)
                        .build()))
            } else {
                // Example: from REGISTER_AND_LOGIN the stored pop target is REGISTER_AND_LOGIN, so
                // it and everything above it are popped before BottomNavigation opens.
                it.emit(NavigationTo("BottomNavigation",
                    navOptions = NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .setRestoreState(false)
                        .setPopUpTo(screenBundle.getString("EXTRA_POP_TO_DESTINATION"), true, false)
                        .build()))
            }
        }
    }

    /**
     * Stores the customer and JWT first, then refreshes the cart count, sends the push token and
     * registers the customer id with both analytics tools.
     */
    private fun saveUserData(
        token: String,
        customer: Customer,
    ) {
        sharedPrefsInteractor.saveObject("EXTRA_CUSTOMER", customer)
        authorisationInteractor.saveJWT(token)
        cartManager.updateCartNumber()
        pushTokenInteractor.fireAndForgetSendPushToken()
        Unbdx.createUID(customer.id)
        logAnalytics {
            analyticsManager.registerUserID("${customer.id}")
        }
    }

    /**
     * The screen is stored before the event is sent, so it is already set when the later activity
     * result is checked; trySendBlocking blocks the caller if the channel is full.
     */
    open fun onSocialLoginClick(currentScreen: String?) {
        this.currentScreen = currentScreen
        eventChannel.trySendBlocking(OnSocialLoginClick)
    }

    /**
     * Adds nothing to the parent's reduction.
     */
    override fun reduce(viewState: ViewState<VS>, state: State): ViewState<VS> {
        return super.reduce(viewState, state)
    }

    companion object {
        /**
         * Sent as the login type in SocialLoginPost.
         */
        const val PROVIDER_GOOGLE = "google"
        /**
         * Matched as a substring of the failed request's URL to tell a missing social account
         * apart from other 404s.
         */
        const val SOCIAL_LOGIN_URL = "social-login"
    }

}
