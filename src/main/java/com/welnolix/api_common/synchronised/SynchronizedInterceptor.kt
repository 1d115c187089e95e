/*
 * Retries POSTs that add items to a cart after the server rejects the cart id. For a guest cart, a
 * bad-request response whose error names quoteId leads to a new quote id. That id is saved to
 * shared preferences, the cart segment of the URL is rewritten, and the request is sent once more.
 * For a logged-in cart, a not-found response leads to a call that creates a quote, then the same
 * request is resent. A one-permit semaphore lets only one thread at a time replace the guest
 * quote.
 */
package com.welnolix.api_common.synchronised

import com.google.gson.Gson
import com.welnolix.RestInterface
import com.welnolix.interactors.cart.ERROR_CODE_BAD_REQUEST
import com.welnolix.interactors.cart.ERROR_CODE_NOT_FOUND
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.models.errors.ErrorResponse
import java.io.IOException
import java.util.concurrent.Semaphore
import okhttp3.Interceptor
import okhttp3.Response

class SynchronizedInterceptor(
    val sharedPrefsInteractor: SharedPrefsInteractor,
    val gson: Gson,
) : Interceptor {

    val guestQuoteString: String
        get() = sharedPrefsInteractor.getString("EXTRA_GUEST_QUOTE", "")

    private fun isQuoteIdErrorCode(response: Response, gson: Gson): Boolean {
        return try {
            val errorResponse =
                gson.fromJson(response.peekBody(Long.MAX_VALUE).string(), ErrorResponse::class.java)
            errorResponse.parameters?.fieldName == ERROR_PARAM_QUOTE_ID
        } catch (e: Exception) {
            false
        }
    }

    var restInterface: RestInterface? = null

    private val postRequestLatch = Semaphore(1)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val url = request.url
        // The quote is read before sending, so later code can tell whether another thread changed
        // it in the meantime.
        val sentQuote = guestQuoteString
        var response = chain.proceed(request)
        if (response.code == ERROR_CODE_BAD_REQUEST && request.method == "POST" && url.toString()
                .contains("guest-carts/$sentQuote/items")
        ) {
            if (isQuoteIdErrorCode(response, gson)) {
                postRequestLatch.acquire()
                try {
                    response.close()
                    // restInterface must be set before this path runs, or !! throws.
                    // If another thread already replaced the quote, its new quote is reused.
                    val newQuote = if (guestQuoteString != sentQuote) guestQuoteString
                    else getGuestQuote(restInterface!!)
                    sharedPrefsInteractor.saveString("EXTRA_GUEST_QUOTE", newQuote)

                    val urlString = url.toUri().toString().replace(
                        "guest-carts/$sentQuote/items",
                        "guest-carts/$newQuote/items"
                    )

                    request = chain.request().newBuilder().url(
                        urlString
                    ).build()
                    response = chain.proceed(request)
                } finally {
                    postRequestLatch.release()
                }
            }
        } else if (response.code == ERROR_CODE_NOT_FOUND && request.method == "POST" && request.url.toString()
                .contains("carts/mine/items")
        ) {
            response.close()
            getLoggedUserQuote(restInterface!!)
            // The original request is resent unchanged, because the logged-in URL carries no quote
            // id.
            request = chain.request()
            response = chain.proceed(request)
        }
        return response
    }
}
