/*
 * Passes each request down the OkHttp chain, then compares the response's minimum-build header
 * with the app's build number and calls the update callback with true when the app is older.
 */
package com.welnolix.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Invokes [action] when the server reports a minimum build number above [buildNumber].
 */
class HardUpdateInterceptor(val buildNumber: Int, val action: (isForced: Boolean) -> Unit) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val response = chain.proceed(chain.request())

        try {
            // A non-numeric header value throws here; the catch logs it and the response is still
            // returned.
            val headerVersion = response.headers.get(API_MIN_VERSION)?.toInt()
            if (headerVersion != null && buildNumber < headerVersion) {
                action(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return response

    }

    companion object {
        const val API_VERSION = "x-build-version-android"
        const val API_MIN_VERSION = "x-build-min-version-android"
    }

}
