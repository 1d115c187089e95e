/*
 * Drives a web view screen that opens a page under the configured base URL. Construction queues
 * InitData, and bindEvents answers it by syncing cookies and emitting a BlankWebViewState with the
 * full URL and headers, which reduce copies into the view state. A refresh queues ResetWebView,
 * which turns into a navigation to "BLANK_WEB_VIEW" with the same bundle.
 */
package com.peltatro.web_view.blank_web_view

import android.os.Bundle
import androidx.navigation.NavOptions

import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.BaseMviViewModel
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.cookie_manager.AppCookieManager
import com.welnolix.feature.common.build_configs.BuildConfigs

import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
WebView на чистом листе
 */

class BlankWebViewVM(
    bundle: Bundle,
    val buildConfigs: BuildConfigs,
    val appCookieManager: AppCookieManager,
) : BaseMviViewModel<BlankWebViewState>(bundle) {

    /**
     * Starts empty; the real URL and headers arrive only after InitData is handled.
     */
    override fun setInitialState(): ViewState<BlankWebViewState> = ViewState(
        BlankWebViewState(
            url = "",
            headers = mapOf(),
        )
    )

    /**
     * Queued at construction, so loading starts without any call from the screen.
     */
    init { eventChannel.trySendBlocking(InitData) }

    override fun reduce(viewState: ViewState<BlankWebViewState>, state: State): ViewState<BlankWebViewState> {
        return when (state) {
            is BlankWebViewState -> viewState.copy(
                state = viewState.state.copy(
                    url = state.url,
                    headers = state.headers,
                )
            )

            else -> super.reduce(viewState, state)
        }
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when (event) {
            is InitData -> flow {
                val headers = mutableMapOf<String, String>()
                headers["x-user-agent"] = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/113.0.0.0 Mobile Safari/537.36"

                // Cookies are synced for the base URL before the state carrying the page URL is
                // emitted.
                appCookieManager.setAndSyncCookies(buildConfigs.webViewBaseUrl.replace("LANGUAGE_STUB/", ""))
                emit(
                    BlankWebViewState(
                        url = buildConfigs.webViewBaseUrl.replace("LANGUAGE_STUB/", "") + screenBundle.getString("EXTRA_URL", ""),
                        headers = headers,
                    )
                )
            }

            is ResetWebView -> flowOf(
                NavigationTo(
                    destination = "BLANK_WEB_VIEW",
                    bundle = screenBundle,
                    navControllerType = NavControllerType.Main,
                    navOptions = NavOptions.Builder().setLaunchSingleTop(true).build(),
                )
            )

            else -> super.bindEvents(event)
        }
    }

    override suspend fun onRefresh() {
        eventChannel.trySendBlocking(ResetWebView)
    }

}
