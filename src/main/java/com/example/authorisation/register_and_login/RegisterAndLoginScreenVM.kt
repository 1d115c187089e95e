/*
 * A view model for the entry screen where the user picks register, sign in, social sign-in or
 * guest mode. Button handlers push marker events into the inherited event channel. Then bindEvents
 * turns each event into a flow of navigation side effects. Events it does not match go to the base
 * social-authorisation view model. The view state is built once from string resources, and reduce
 * never changes it.
 */
package com.example.authorisation.register_and_login

import android.os.Bundle
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.feature.common.base.adapter_view_model.social_auth.BaseSocialAuthorisationViewModel
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.peltatro.unbdx_analytics.Unbdx
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class RegisterAndLoginScreenVM(
    bundle: Bundle,
    val authorisationInteractor: AuthorisationInteractor,
) : BaseSocialAuthorisationViewModel<RegisterAndLoginViewState>(bundle) {

    @FlowPreview
    override fun setInitialState(): ViewState<RegisterAndLoginViewState> {
        // Every label is read from resources here, so the text follows the device locale when the
        // state is created.
        val viewState = RegisterAndLoginViewState(
            logoId = com.welnolix.common.R.drawable.ic_logo_description,
            motto = resources.getString(com.welnolix.authorisation.R.string.amazing_deals_every_day_at_unbeatable_prices),
            title = resources.getString(com.welnolix.authorisation.R.string.get_started_with_peltatro),
            subTitle = resources.getString(com.welnolix.authorisation.R.string.please_choose_how_you_want_to_continue_setting_on_yor_account),
            registerTitle = resources.getString(com.welnolix.authorisation.R.string.register),
            separator = resources.getString(com.welnolix.authorisation.R.string.or),
            googleTitle = resources.getString(com.welnolix.authorisation.R.string.sign_in_with_google),
            guestTitle = resources.getString(com.welnolix.authorisation.R.string.continue_as_a_guest),
            footer = resources.getString(com.welnolix.authorisation.R.string.have_an_account_already),
            footerSignIn = resources.getString(com.welnolix.authorisation.R.string.sign_in),
        )
        // This is the only state the screen gets, because reduce below hands back the view state
        // it receives.
        return ViewState<RegisterAndLoginViewState>(state = viewState)
    }

    @FlowPreview
    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        // Each matched branch returns, so only unmatched events, such as ones the base class
        // sends, reach the fallback at the end.
        when (event) {
            is OnLoginClick -> return flow<StateOrEffect> {
                // The flow is cold, so this bundle is built only when the returned flow is
                // collected, not when bindEvents runs.
                val bundle = Bundle().apply {
                    putString("EXTRA_POP_TO_DESTINATION", "REGISTER_AND_LOGIN")
                    putString("EXTRA_SUCCESS_REDIRECT_DESTINATION", "BottomNavigation")
                }
                val sideEffect = NavigationTo("LoginScreen", bundle = bundle)
                emit(sideEffect)
            }
            is OnRegisterClick -> return flow<StateOrEffect> {
                // The register branch uses the same two extras as the sign-in branch, so both
                // screens get the same pop and redirect targets.
                val bundle = Bundle().apply {
                    putString("EXTRA_POP_TO_DESTINATION", "REGISTER_AND_LOGIN")
                    putString("EXTRA_SUCCESS_REDIRECT_DESTINATION", "BottomNavigation")
                }
                val sideEffect = NavigationTo("RegisterScreen", bundle = bundle)
                emit(sideEffect)
            }
            is OnContinueAsGuestClick -> {
                // Unlike the other branches, these calls run right away inside bindEvents, even if
                // the returned flow is never collected.
                authorisationInteractor.clearAuthCache()
                Unbdx.createGuestUID()
                // An empty string is registered as the analytics user ID for the guest session.
                logAnalytics {
                    analyticsManager.registerUserID("")
                }
                // Only this branch pops the current screen before navigating.
                return flowOf(NavigationTo("BottomNavigation", popBackstack = true))
            }
        }
        // Social sign-in and any other events are handled here by the base class.
        return super.bindEvents(event)
    }

    override suspend fun onRefresh() {

    }

    fun onLoginClick() {
        // trySendBlocking blocks the calling thread while the channel is full, and it reports
        // failure in its result instead of throwing.
        eventChannel.trySendBlocking(OnLoginClick)
    }

    fun onRegisterClick() {
        eventChannel.trySendBlocking(OnRegisterClick)
    }

    fun onContinueAsGuestClick() {
        eventChannel.trySendBlocking(OnContinueAsGuestClick)
    }

    /**
     * This override only delegates to the base class with the same screen name.
     */
    override fun onSocialLoginClick(currentScreen: String?) {
        super.onSocialLoginClick(currentScreen)
    }

    /**
     * Any State emitted by the flows is ignored, so the screen always shows the initial view
     * state.
     */
    override fun reduce(
        viewState: ViewState<RegisterAndLoginViewState>,
        state: State,
    ): ViewState<RegisterAndLoginViewState> = viewState
}
