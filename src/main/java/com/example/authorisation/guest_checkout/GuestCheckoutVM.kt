/*
 * Drives a screen that asks a guest to sign in, register or use a social sign-in before checkout.
 * The initial state is built once from resources, and reduce returns the state unchanged, so the
 * screen's content is fixed. UI clicks go through onLoginClick and onRegisterClick onto
 * eventChannel. bindEvents turns each event into a NavigationTo, and events it does not handle go
 * to the base class. Login and register both pass back-navigation and success-redirect extras,
 * while SuccessSocialLogin opens the checkout web view directly and pops the back stack.
 */
package com.example.authorisation.guest_checkout

import android.os.Bundle

import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.social_auth.BaseSocialAuthorisationViewModel
import com.welnolix.feature.common.base.adapter_view_model.social_auth.SuccessSocialLogin
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.models.authorisation.Customer
import com.welnolix.models.settings.AppSettings

import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GuestCheckoutVM(
    bundle: Bundle,
    val sharedPrefsInteractor: SharedPrefsInteractor
) : BaseSocialAuthorisationViewModel<GuestCheckoutViewState>(bundle) {
    /**
     * Read from shared preferences on every access and never cached; the !! throws a
     * NullPointerException if nothing is stored under the key.
     */
    private val appSettings: AppSettings
        get() = sharedPrefsInteractor.getObject(
            "EXTRA_APP_SETTINGS", AppSettings::class.java
        )!!

    /**
     * Like appSettings, this is re-read on each access and throws if no customer is stored.
     */
    private val customer: Customer
        get() = sharedPrefsInteractor.getObject(
            "EXTRA_CUSTOMER", Customer::class.java
        )!!

    /**
     * Strings are resolved from resources when this state is built, and the toolbar's back action
     * calls onBackClick.
     */
    override fun setInitialState() = ViewState(
        GuestCheckoutViewState(
            logoId = com.welnolix.compose.R.drawable.ic_app_logo,
            subLogo = com.welnolix.authorisation.R.drawable.ic_cart_checkout,
            motto = resources.getString(
                com.welnolix.authorisation.R.string.sign_in_or_register_to_proceed_to_checkout
            ),
            registerTitle = resources.getString(com.welnolix.authorisation.R.string.register),
            separator = resources.getString(com.welnolix.authorisation.R.string.or),
            googleTitle = resources.getString(com.welnolix.authorisation.R.string.sign_in_with_google),
            footer = resources.getString(com.welnolix.authorisation.R.string.have_an_account_already),
            footerSignIn = resources.getString(com.welnolix.authorisation.R.string.sign_in),
            toolbarItem = BaseToolbarItem(
                "",
                ::onBackClick,
                true,
                false
            )
        )
    )

    override fun reduce(
        viewState: ViewState<GuestCheckoutViewState>,
        state: State
    ): ViewState<GuestCheckoutViewState> {
        // Any State passed in is ignored, so nothing after the initial state changes what the
        // screen shows.
        return viewState
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> =
        when (event) {
            is OnLoginClick -> flow {
                emit(
                    NavigationTo(
                        destination = "LoginScreen",
                        bundle = Bundle().apply {
                            // Login and register must get the same pair of keys: the screen to pop
                            // back to, and where to go after success.
                            putString("EXTRA_POP_TO_DESTINATION", "GuestCheckoutScreen")
                            putString(
                                "EXTRA_SUCCESS_REDIRECT_DESTINATION",
                                "WEB_VIEW"
                            )
                        }
                    )
                )
            }

            is OnRegisterClick -> flow {
                emit(
                    NavigationTo(
                        destination = "RegisterScreen",
                        bundle = Bundle().apply {
                            putString("EXTRA_POP_TO_DESTINATION", "GuestCheckoutScreen")
                            putString(
                                "EXTRA_SUCCESS_REDIRECT_DESTINATION",
                                "WEB_VIEW"
                            )
                        }
                    )
                )
            }

            // After a social sign-in, continue straight to the checkout web page
            is SuccessSocialLogin -> flow {
                // Unlike the login and register routes, this sets popBackstack, and the extras
                // configure the web view rather than a follow-up redirect.
                emit(
                    NavigationTo(
                        destination = "WEB_VIEW",
                        bundle = Bundle().apply {
                            putString(
                                "EXTRA_TITLE",
                                resources.getString(com.welnolix.feature.common.R.string.checkout)
                            )
                            putString("EXTRA_URL", "checkout")
                            putBoolean("EXTRA_OVERRIDE_URL", true)
                            putBoolean("EXTRA_IS_BACK_VISIBLE", true)
                        },
                        popBackstack = true
                    )
                )
            }

            else -> super.bindEvents(event)
        }

    fun onLoginClick() {
        // trySendBlocking waits until the channel accepts the event; its result is ignored, so a
        // click sent to a closed channel is dropped silently.
        eventChannel.trySendBlocking(OnLoginClick)
    }

    fun onRegisterClick() {
        eventChannel.trySendBlocking(OnRegisterClick)
    }

    /**
     * Left empty because the screen's content comes only from resources and has nothing to reload.
     */
    override suspend fun onRefresh() {
        // No operation
    }
}
