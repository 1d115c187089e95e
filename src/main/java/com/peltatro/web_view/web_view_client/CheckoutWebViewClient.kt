/*
 * Routes checkout WebView navigation and load events to caller-supplied callbacks, based on four
 * URL lists matched against base URLs. Each navigation, request and page finish also updates the
 * shared backHandlerEnabled state from the view's back history. Reaching a URL in
 * overrideFinishedUrl turns that handler off and arranges for the next back press to pop the main
 * backstack. Matching URLs can also be handed to overrideUrl, either when navigation starts,
 * during requests, or after a page finishes. Main-frame load errors are reported through onError.
 */
package com.peltatro.web_view.web_view_client

import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.MutableState

import com.welnolix.common.utils.extractBaseUrl

class CheckoutWebViewClient(
    val interceptOverrideUrl: List<String>,
    val urlForOverriding: List<String>,
    val urlForPostOverriding: List<String>,
    val overrideFinishedUrl: List<String>,
    val openLinksExternally: Boolean,
    val backHandlerEnabled: MutableState<Boolean>,
    val openUrlExternally: (String) -> Unit,
    val overrideUrl: (String) -> Unit,
    val onFinishedLoadingUrl: (String) -> Unit,
    val popMainBackstackOnNextBackClick: () -> Unit,
    val onError: () -> Unit,
) : WebViewClient() {

    /**
     * Compares each entry, ignoring case, with what extractBaseUrl returns for the URL, not with
     * the full URL; an empty list never matches.
     */
    private fun List<String>.urlForOverriding(url: String) = any { it.equals(url.extractBaseUrl(), true) }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?,
    ): WebResourceResponse? {
        // shouldInterceptRequest is not called on the UI thread, so the view is read and state
        // written in a posted task; that task runs later and sees the view's URL at that moment,
        // not the intercepted request's URL.
        Handler(Looper.getMainLooper()).post {
            try {
                Log.d("overrideUrl", "shouldInterceptRequest ${request!!.url}")
                backHandlerEnabled.value = view?.canGoBack() == true
                // Runs for every resource request, so popMainBackstackOnNextBackClick can fire
                // many times while the finished URL is shown.
                if (overrideFinishedUrl.urlForOverriding(view?.url.orEmpty())) {
                    popMainBackstackOnNextBackClick()
                    backHandlerEnabled.value = false
                }
                if (interceptOverrideUrl.urlForOverriding(view?.url ?: "")) {
                    overrideUrl(view?.url ?: "")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return super.shouldInterceptRequest(view, request)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Log.d("overrideUrl", "onPageFinished $url")
        // This check and the next use the view's current URL rather than the url argument.
        if (urlForPostOverriding.urlForOverriding(view?.url ?: "")) {
            overrideUrl(view?.url ?: "")
        }
        if (overrideFinishedUrl.urlForOverriding(view?.url ?: "")) {
            // The finish actions fire only when progress is exactly 100; a finish reported at
            // lower progress leaves them undone.
            if (view!!.progress == 100) {
                popMainBackstackOnNextBackClick()
                backHandlerEnabled.value = false
                onFinishedLoadingUrl(view.url ?: "")
            }
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        Log.d("ERROR_WEB_VIEW", "error${error?.errorCode.toString()}")
        when (error?.errorCode) {
            // Host lookup and unknown errors are only logged, leaving the back state and onError
            // untouched.
            WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_UNKNOWN -> {
                Log.d("ERROR_WEB_VIEW", error.errorCode.toString())
            }

            else -> {
                backHandlerEnabled.value = view?.canGoBack() == true
                super.onReceivedError(view, request, error)
                // Errors on subresources refresh the back state but are not reported.
                if (request?.isForMainFrame == true) onError()
            }
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean {
        Log.d("overrideUrl", "shouldOverrideUrlLoading ${request.url}")
        backHandlerEnabled.value = view.canGoBack()
        // When set, every navigation leaves the WebView, so the urlForOverriding list is never
        // consulted.
        if (openLinksExternally) {
            openUrlExternally(request.url.toString())
            return true
        }
        // The check uses the requested URL. Returning true cancels the WebView load.
        if (urlForOverriding.urlForOverriding(request.url.toString())) {
            overrideUrl(request.url.toString())
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
