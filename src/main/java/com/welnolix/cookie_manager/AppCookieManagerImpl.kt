/*
 * Keeps WebView cookies across sessions. saveCookies copies the cookie string for a URL into
 * shared preferences under one key. setAndSyncCookies later writes it back into CookieManager for
 * a base URL. removeCookies clears both the stored copy and the WebView's cookies.
 */
package com.welnolix.cookie_manager

import android.webkit.CookieManager
import com.welnolix.constant.EMPTY_STRING
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor

class AppCookieManagerImpl(val sharedPrefsInteractor: SharedPrefsInteractor) : AppCookieManager {

    private val EXTRA_COOKIES = "EXTRA_COOKIES"

    override fun removeCookies() {
        sharedPrefsInteractor.saveString(EXTRA_COOKIES, "")
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeSessionCookies(null)
        cookieManager.removeAllCookies(null)
    }

    /**
     * If getCookie returns null, the !! throws and the catch only prints it, so the previously
     * stored string stays as it was.
     */
    override  fun saveCookies(url: String?){
        try{
            val cookies = CookieManager.getInstance().getCookie(url)
            sharedPrefsInteractor.saveString(EXTRA_COOKIES, cookies!!)
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    override fun setAndSyncCookies(baseUrl: String){
        val cookieManager = CookieManager.getInstance()
        val cookies = sharedPrefsInteractor.getString(EXTRA_COOKIES, EMPTY_STRING)
        // After removeCookies has stored an empty string, nothing is restored here.
        if (cookies.isNotEmpty()) {
            cookieManager.setCookie(baseUrl, cookies)
        }
        // flush still runs on every call, so pending cookie changes are written to persistent
        // storage.
        cookieManager.flush()
    }
}
