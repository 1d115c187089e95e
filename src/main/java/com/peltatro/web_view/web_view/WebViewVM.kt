/*
 * Runs a web view screen as an MVI view model: events queued on eventChannel are mapped by
 * bindEvents into flows of states or effects, and each WebViewState is merged into the view state
 * by reduce. Construction queues InitData, which builds the page URL and the lists of URLs to
 * watch from the configured base URL, the stored locale and the screen bundle, and adds an
 * Authorization header when the user is logged in. Later web view callbacks are wrapped as events
 * and become navigation, cart resets, a confetti animation or error effects. Three flags keep
 * one-time or deferred behaviour in place across events.
 */
package com.peltatro.web_view.web_view

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavOptions
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.compose.base.PopBackStack
import com.welnolix.arthas.compose.base.SetSoftInputMode
import com.welnolix.arthas.view_model.BaseMviViewModel
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.ExternalUrl
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.LifecycleEvent
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.OnBackPress
import com.welnolix.arthas.view_model.OnError
import com.welnolix.arthas.view_model.PayloadEvent
import com.welnolix.arthas.view_model.RefreshScreen
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.Type
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.R
import com.welnolix.compose.toolbar.BASE_TOOLBAR_HEIGHT
import com.welnolix.cookie_manager.AppCookieManager
import com.welnolix.feature.common.animation.PlayAnimation
import com.welnolix.feature.common.build_configs.BuildConfigs
import com.welnolix.feature.common.managers.CartManager
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.peltatro.web_view.web_view.ui.WebViewToolBarItem
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

@FlowPreview
class WebViewVM(
    bundle: Bundle,
    val buildConfigs: BuildConfigs,
    val sharedPrefsInteractor: SharedPrefsInteractor,
    val interactor: AuthorisationInteractor,
    val cartManager: CartManager,
    val appCookieManager: AppCookieManager
) : BaseMviViewModel<WebViewState>(bundle) {

    /**
     * Set by the first overrideUrl call, so every later override callback is dropped and at most
     * one navigation away is triggered.
     */
    private var urlOverridden: Boolean = false
    /**
     * Keeps the confetti to one play even when success pages load repeatedly or in both slash
     * variants.
     */
    var confettiPlayed = false
    /**
     * Set only by popMainBackstackOnNextBackClick; once true, every back press pops the main back
     * stack instead of using the base handling.
     */
    private var popBackStackOnNextBack: Boolean = false

    init {
        // Queued from init so the screen gets its bundle-based state without asking for it;
        // trySendBlocking is used because init cannot suspend.
        eventChannel.trySendBlocking(InitData)
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> = when (event) {
        is InitData -> flow {
            // Cookies are cleared before the state is built, so the page starts from the headers
            // assembled below.
            appCookieManager.removeCookies()
            val headers = mutableMapOf<String,String>()
            // When the user is not logged in the header map stays empty.
            if (interactor.isLoggedIn()) {
                headers["Authorization"] = "Bearer ${sharedPrefsInteractor.getString("EXTRA_BEARER_TOKEN")}"
            }
            emit(
                WebViewState(
                    toolbarItem = WebViewToolBarItem(
                        title = screenBundle.getString("EXTRA_TITLE", ""),
                        onBackClick = ::onBackClick,
                        isBackVisible = screenBundle.getBoolean("EXTRA_IS_BACK_VISIBLE", false)
                    ),
                    url = buildConfigs.webViewBaseUrl.replace("LANGUAGE_STUB", sharedPrefsInteractor.getString("EXTRA_LOCALE", "ar")) + screenBundle.getString("EXTRA_URL"),
                    baseUrl = buildConfigs.webViewBaseUrl.replace("/LANGUAGE_STUB", ""),
                    interceptOverrideUrl = listOf(buildConfigs.webViewBaseUrl.replace("LANGUAGE_STUB", sharedPrefsInteractor.getString("EXTRA_LOCALE", "ar"))),
                    overrideUrl = if (screenBundle.getBoolean("EXTRA_OVERRIDE_URL", false)) emptyList() else emptyList(),
                    overridePostUrl = listOf(buildConfigs.webViewBaseUrl.replace("LANGUAGE_STUB", sharedPrefsInteractor.getString("EXTRA_LOCALE", "ar")) + CART_URL),
                    overrideFinishedUrl = listOf(
                        buildConfigs.webViewBaseUrl.replace("LANGUAGE_STUB", sharedPrefsInteractor.getString("EXTRA_LOCALE", "ar")) + screenBundle.getString("EXTRA_URL") + CHECKOUT_SUCCESS_URL_SLASH,
                        buildConfigs.webViewBaseUrl.replace("LANGUAGE_STUB", sharedPrefsInteractor.getString("EXTRA_LOCALE", "ar")) + screenBundle.getString("EXTRA_URL") + CHECKOUT_SUCCESS_URL
                    ),
                    headers = headers,
                    openLinksExternally = screenBundle.getBoolean("EXTRA_OPEN_LINKS_EXTERNALLY", false),
                )
            )
        }
        is LifecycleEvent -> flow {
            // Resize is used while the screen is visible, and pan is set back on stop for whatever
            // screen shows next.
            when (event.lifecycle) {
                Lifecycle.Event.ON_START -> baseChannel.emitMainChannel(SetSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE))
                Lifecycle.Event.ON_STOP -> {
                    // With no EXTRA_REFRESH_SCREEN the default is an empty string, and no refresh
                    // is sent.
                    val screen = screenBundle.getString("EXTRA_REFRESH_SCREEN", "")!!
                    if (screen.isNotEmpty()) baseChannel.sendEvent(RefreshScreen(screen))
                    baseChannel.emitMainChannel(SetSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN))
                }
                else -> NoOp
            }
        }
        is OnOverrideUrl -> flow {
            Log.d("overrideUrl", event.url)
            // A cart URL tells CartScreen through a payload and returns to the previous screen.
            // Any other URL ends the flow: the cart data is cleared, the count is set to zero, and
            // BottomNavigation is opened single-top after popping up to and including its existing
            // entry without saving its state.
            if (event.url.contains(CART_URL)) {
                baseChannel.sendEvent(PayloadEvent("CartScreen", true))
                emit(PopBackStack(NavControllerType.Main))
            } else {
                cartManager.clearCartData()
                cartManager.updateCartNumber(0)
                emit(
                    NavigationTo(
                        "BottomNavigation",
                        navControllerType = NavControllerType.Main,
                        navOptions = NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo("BottomNavigation", true, false).build()
                    )
                )
            }
        }
        is OnFinishedLoadingUrl -> flow {
            val url = event.url
            // A substring match, so a success path anywhere in the URL, including in query
            // parameters, counts.
            if (url.contains(CHECKOUT_SUCCESS_URL_SLASH) || url.contains(CHECKOUT_SUCCESS_URL)) {
                // Sent on the main channel as an effect instead of being emitted into the reducer
                // flow; the flag is set after every success load, but only the first one plays.
                if(!confettiPlayed) baseChannel.emitMainChannel(PlayAnimation(R.raw.confetti_burst))
                confettiPlayed = true
            }
        }
        is OnOpenUrlExternally -> flow {
            emit(ExternalUrl(event.url))
        }
        is OnWebViewError -> flowOf(OnError(Type.Layout, Exception()))
        is ToCheckoutWebView -> flowOf<StateOrEffect>(
            NavigationTo(
                "WEB_VIEW",
                screenBundle,
                NavControllerType.Main
            )
        )
        is OnBackPress -> {
            // A deferred pop request takes precedence over the base back handling.
            if (popBackStackOnNextBack) {
                flowOf(PopBackStack(NavControllerType.Main))
            } else {
                super.bindEvents(event)
            }
        }
        else -> super.bindEvents(event)
    }

    /**
     * A placeholder used until InitData arrives: the URLs and lists are empty, but the toolbar is
     * already read from the bundle, so the title and back button show at once.
     */
    override fun setInitialState(): ViewState<WebViewState> = ViewState(
        WebViewState(
            toolbarItem = WebViewToolBarItem(
                title = screenBundle.getString("EXTRA_TITLE", ""),
                onBackClick = ::onBackClick,
                isBackVisible = screenBundle.getBoolean("EXTRA_IS_BACK_VISIBLE", false)
            ),
            url = "",
            baseUrl = "",
            interceptOverrideUrl = emptyList(),
            overrideUrl = emptyList(),
            overridePostUrl = emptyList(),
            overrideFinishedUrl = emptyList(),
            headers = mutableMapOf(),
            openLinksExternally = false
        ),
        toolbarHeight = BASE_TOOLBAR_HEIGHT
    )

    override fun onBackClick() {
        eventChannel.trySendBlocking(OnBackPress)
    }

    override suspend fun onRefresh() {
        eventChannel.trySendBlocking(ToCheckoutWebView)
    }

    fun onFinishedLoadingUrl(url: String) {
        eventChannel.trySendBlocking(OnFinishedLoadingUrl(url))
    }

    fun openUrlExternally(url: String) {
        eventChannel.trySendBlocking(OnOpenUrlExternally(url))
    }

    /**
     * Only the first call is forwarded; later calls do nothing, even with different URLs.
     */
    fun overrideUrl(url: String) {
        if (!urlOverridden) {
            urlOverridden = true
            eventChannel.trySendBlocking(OnOverrideUrl(url))
        }
    }

    fun onWebViewError() {
        eventChannel.trySendBlocking(OnWebViewError)
    }

    fun popMainBackstackOnNextBackClick() {
        popBackStackOnNextBack = true
    }

    /**
     * Every field of the current WebViewState is replaced by the incoming one, while other
     * ViewState fields such as toolbarHeight are kept; other state types go to the base reducer.
     */
    override fun reduce(viewState: ViewState<WebViewState>, state: State): ViewState<WebViewState> {
        return when (state) {
            is WebViewState -> viewState.copy(
                state = viewState.state.copy(
                    toolbarItem = state.toolbarItem,
                    url = state.url,
                    baseUrl = state.baseUrl,
                    interceptOverrideUrl = state.interceptOverrideUrl,
                    overrideUrl = state.overrideUrl,
                    overridePostUrl = state.overridePostUrl,
                    overrideFinishedUrl = state.overrideFinishedUrl,
                    headers = state.headers,
                    openLinksExternally = state.openLinksExternally
                )
            )
            else -> super.reduce(viewState, state)
        }
    }

    companion object {
        /**
         * Used both to build overridePostUrl and to sort overridden URLs into the cart or exit
         * branch.
         */
        const val CART_URL = "checkout/cart/"
        const val CHECKOUT_SUCCESS_URL_SLASH = "/onepage/success/"
        const val CHECKOUT_SUCCESS_URL = "/onepage/success"
    }
}
