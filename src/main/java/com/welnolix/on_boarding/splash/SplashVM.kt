/*
 * Runs the splash screen's startup. An Init event clears any error and swaps in the extended logo.
 * It then creates a guest analytics UID and loads the app settings, plus customer info when a
 * bearer token is stored, caching both in shared preferences. On success it checks for a soft
 * update, resets cookies if the app mode changed, picks a navigation target from the web-view
 * flag, first-run flag, token and customer verification, and sets the theme. A 404 from the
 * customer endpoint clears auth and yields BottomNavigation; other errors go to
 * exception.layout().
 */
package com.welnolix.on_boarding.splash

import android.os.Bundle
import com.welnolix.arthas.view_model.ErrorState
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.ShowSoftForceUpdate
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.arthas.compose.ChangeTheme
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.cookie_manager.AppCookieManager
import com.welnolix.extensions.flowDiffer
import com.welnolix.feature.common.base.adapter_view_model.BaseAnalyticsViewModel
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.push_token.PushTokenInteractor
import com.welnolix.interactors.settings.SettingsInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.interactors.utils.getErrorCode
import com.welnolix.interactors.utils.getUrl
import com.welnolix.models.settings.AppSettings
import com.welnolix.style.ui.theme.grayShade
import com.peltatro.unbdx_analytics.Unbdx
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * buildNumber is compared against the update bounds from settings, and appCookieManager is cleared
 * whenever the cached app mode differs from the current one.
 */
@FlowPreview
class SplashVM(
    bundle: Bundle,
    val settingsInteractor: SettingsInteractor,
    val sharedPrefsInteractor: SharedPrefsInteractor,
    val authorisationInteractor: AuthorisationInteractor,
    val pushTokenInteractor: PushTokenInteractor,
    val buildNumber: BuildNumber,
    val appCookieManager: AppCookieManager
) : BaseAnalyticsViewModel<SplashViewState>(bundle) {

    /**
     * Starts with the plain white splash logo; the Init flow replaces it with the extended logo,
     * so the logo changes once loading begins.
     */
    override fun setInitialState(): ViewState<SplashViewState> {
        return ViewState(
            SplashViewState(
                logoResourceId = com.welnolix.style.R.drawable.ic_splash_white,
                motto = resources.getString(com.welnolix.on_boarding.R.string.splash_moto),
                footerImage = com.welnolix.on_boarding.R.drawable.ic_splash_triangles
            )
        )
    }


    /**
     * Only a SplashViewState replaces the screen state; any other State returns the current view
     * state unchanged.
     */
    override fun reduce(viewState: ViewState<SplashViewState>, state: State): ViewState<SplashViewState> {
        return when (state) {
            is SplashViewState -> viewState.copy(state = state)
            else -> viewState
        }
    }


    /**
     * Init goes through eventChannel and is handled in bindEvents, which runs the whole startup
     * sequence.
     */
    suspend fun initData() {
        eventChannel.send(Init)
    }

    /**
     * A refresh reruns the full sequence, including the guest UID call and all navigation
     * decisions.
     */
    override suspend fun onRefresh() {
        initData()
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when (event) {
            is Init -> {
                flow {

                    // Emitted first so an error left by an earlier attempt is cleared before the
                    // new request runs.
                    emit(ErrorState(false))
                    emit(
                        SplashViewState(
                            logoResourceId = com.welnolix.style.R.drawable.ic_app_extended_logo_white,
                            motto = resources.getString(com.welnolix.on_boarding.R.string.splash_moto),
                            footerImage = com.welnolix.on_boarding.R.drawable.ic_splash_triangles
                        )
                    )

                    // Create a guest analytics UID
                    Unbdx.createGuestUID()
                    // Load the app settings and customer info, then navigate accordingly
                    handleRequest(
                        request = {

                            val settingsFlow = flowDiffer {
                                // Yields a Triple: the AppSettings, then the minimum and maximum
                                // build numbers that checkSoftUpdate reads as the soft-update
                                // window.
                                settingsInteractor.getAppSettingsAndSoftUpdate()
                            }


                            val accessToken = sharedPrefsInteractor.getString("EXTRA_BEARER_TOKEN")
                            combine(
                                settingsFlow,
                                getCustomerFlow(accessToken)
                            ) { settings, customer ->

                                sharedPrefsInteractor.saveObject("EXTRA_APP_SETTINGS", settings.first)
                                // With no token the customer value is null, so null is passed to
                                // saveObject under EXTRA_CUSTOMER.
                                sharedPrefsInteractor.saveObject("EXTRA_CUSTOMER", customer?.customer)

                                /*
                                 * the customer info is passed to the next block only if the
                                 * bearer token is not empty, else null is passed
                                 */
                                Pair(customer, settings)
                            }
                        },
                        onSuccess = {

                            val settings = it.second
                            checkSoftUpdate(settings)

                            handleAppCookies(it.second.first.showWebViewInMobileApps)

                            // checks if the show web page cms feature is on or not
                            if (it.second.first.showWebViewInMobileApps) {
                                // In web-view mode the first-run, token and push-token logic is
                                // skipped entirely and the splash is popped in favour of the web
                                // view.
                                val webViewBundle = Bundle().apply {
                                    putString("EXTRA_URL", "checkout")
                                }
                                emit(NavigationTo("BLANK_WEB_VIEW", webViewBundle, popBackstack = true))
                            } else {
                                // Defaults to true, so a missing flag counts as a first run.
                                val isFirstRun = sharedPrefsInteractor.getBoolean("EXTRA_FIRST_RUN", true)

                                if (!isFirstRun) {
                                    // The push token is sent only on runs after the first.
                                    pushTokenInteractor.fireAndForgetSendPushToken()
                                }

                                val token = sharedPrefsInteractor.getString("EXTRA_BEARER_TOKEN")
                                val customer = it.first

                                // First run goes to onboarding. Token plus customer goes to
                                // BottomNavigation if verified, otherwise to registration. All
                                // other cases, meaning no token or a null customer, also go to
                                // BottomNavigation.
                                if (isFirstRun) {
                                    emit(NavigationTo("OnBoardingScreen", popBackstack = true))
                                } else if (token.isNotEmpty() && customer != null) {
                                    if (customer.isVerified) {
                                        emit(NavigationTo("BottomNavigation", popBackstack = true))
                                    } else {
                                        // One bundle is shared by both navigations below, carrying
                                        // the token, the customer and their phone number.
                                        val bundle = Bundle().apply {
                                            putString("EXTRA_BEARER_TOKEN", token)
                                            putParcelable("EXTRA_CUSTOMER", customer.customer)
                                            putString("EXTRA_PHONE_NUMBER", customer.customer.phoneNumber)
                                        }
                                        emit(
                                            NavigationTo(
                                                "REGISTER_AND_LOGIN",
                                                bundle,
                                                popBackstack = true
                                            )
                                        )

                                        // Emitted after the registration route and without
                                        // popBackstack, so MyInformation is opened on top of it.
                                        emit(NavigationTo("MyInformation", bundle))
                                    }
                                } else {
                                    emit(NavigationTo("BottomNavigation", popBackstack = true))
                                }
                            }

                            baseChannel.emitMainChannel(ChangeTheme(grayShade))
                        },
                        onError = { exception ->
                            if (exception.getErrorCode() == 404 && exception.getUrl().contains(CUSTOMER_URL)) {
                                //clear and start over again
                                pushTokenInteractor.fireAndForgetSendPushToken()
                                // Stored auth data is cleared so the next start behaves as if no
                                // token were present.
                                authorisationInteractor.clearAuthCache()
                                logAnalytics {
                                    // Analytics is given an empty user ID.
                                    analyticsManager.registerUserID("")
                                }

                                // The last expression of the error lambda, so this NavigationTo is
                                // its result and is not passed to emit.
                                NavigationTo("BottomNavigation", popBackstack = true)
                            } else {
                                // Any error other than a customer 404 is handled by layout().
                                exception.layout()
                            }

                        },
                        true
                    )

                }
            }
            else -> flowOf(NoOp)
        }
    }


    /**
     * Shows a non-forced update prompt only when both bounds exist and minimum <= build < maximum.
     * With bounds 100 and 120, build 110 shows it, while 120 or 99 does not. The store URL comes
     * from the settings cached inside combine, falling back to "".
     */
    private suspend fun checkSoftUpdate(settings: Triple<AppSettings, Int?, Int?>) {

        val minimumForceUpdate = settings.second
        val maximumSoftUpdate = settings.third

        if (minimumForceUpdate != null && maximumSoftUpdate != null) {

            if (buildNumber.value >= minimumForceUpdate && buildNumber.value < maximumSoftUpdate) {

                val bundle = Bundle()
                val appSettings = sharedPrefsInteractor.getObject("EXTRA_APP_SETTINGS", AppSettings::class.java)
                bundle.putString(
                    "EXTRA_STORE_URL", appSettings?.appLinkAndroid ?: ""
                )

                bundle.putBoolean("EXTRA_FORCE_UPDATE", false)

                baseChannel.emitMainChannel(ShowSoftForceUpdate(bundle))
            }
        }
    }

    /**
     * Example: cached MODE_NATIVE while settings now enable the web view gives MODE_WEB_VIEW,
     * which differs, so cookies are removed. An empty cache on a first launch also removes them.
     * The current mode is always saved afterwards.
     */
    private fun handleAppCookies(showWebViewInMobileApps: Boolean) {
        val appMode = if (showWebViewInMobileApps) "MODE_WEB_VIEW" else "MODE_NATIVE"
        val appModeFromCache = sharedPrefsInteractor.getString("EXTRA_APP_MODE", "")

        if (appModeFromCache != appMode || appModeFromCache == "") {
            appCookieManager.removeCookies()
        }

        sharedPrefsInteractor.saveString("EXTRA_APP_MODE", appMode)
    }

    private suspend fun getCustomerFlow(accessToken: String) =
        if (accessToken.isNotEmpty()) {
            // getCustomerInfo is evaluated right here, before combine collects anything, so the
            // customer request finishes first. If it fails, the exception leaves the request
            // lambda before settings are loaded.
            flowOf(authorisationInteractor.getCustomerInfo())
        } else {
            flowOf(null)
        }

    companion object {
        /**
         * Matched as a substring of the failing request's URL to tell a missing customer apart
         * from other 404s.
         */
        val CUSTOMER_URL = "customers/me"
    }
}
