/*
 * Contract for clearing, saving and restoring the app's WebView cookies.
 */
package com.welnolix.cookie_manager

interface AppCookieManager {

    fun removeCookies()

    fun saveCookies(url: String?)

    fun setAndSyncCookies(baseUrl: String)

}
