/*
 * Saves the WebView's cookies through an injected cookie manager each time a page finishes
 * loading, passing the finished URL, before default handling runs.
 */
package com.peltatro.web_view.web_view_client

import android.webkit.WebView
import android.webkit.WebViewClient

import com.welnolix.cookie_manager.AppCookieManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BlankWebViewClient : WebViewClient(), KoinComponent {

    val appCookieManager: AppCookieManager by inject()

    override fun onPageFinished(view: WebView?, url: String?) {
        appCookieManager.saveCookies(url)
        super.onPageFinished(view, url)
    }
}
