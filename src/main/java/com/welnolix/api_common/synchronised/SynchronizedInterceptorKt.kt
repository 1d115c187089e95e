/*
 * Gets a new cart quote id, for a guest or a logged-in user, by running the Retrofit call
 * synchronously. Any failure, including a null body, is printed and returns an empty string.
 * @Synchronized on these top-level functions locks the same file-level class, so the two calls
 * never run at the same time.
 */
package com.welnolix.api_common.synchronised

import com.welnolix.RestInterface

const val ERROR_PARAM_QUOTE_ID = "quoteId"

@Synchronized
fun getGuestQuote(
    restInterface: RestInterface
): String {
    return try {
        restInterface.createGuestQuoteRetrofit().execute().body()!!
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

@Synchronized
fun getLoggedUserQuote(
    restInterface: RestInterface
): String {
    return try {
        restInterface.createQuote().execute().body()!!
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
