/*
 * Sends each cart request to the REST service either as the logged-in customer or against a stored
 * guest quote, choosing by whether a bearer token is saved in shared preferences. Every operation
 * repeats the same branch: check isLoggedIn, then call the customer endpoint or the guest endpoint
 * with getGuestQuote. Only getCartItems inspects the raw response, through handleCartResponse,
 * which also reads a phone-verification header. mergeCarts wraps the merge call in a retried flow
 * whose outcome depends on verification and on whether a guest quote exists.
 */
package com.welnolix.interactors.cart

import com.welnolix.RestInterface
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.interactors.utils.isVerified
import com.welnolix.models.cart.CartData
import com.welnolix.models.cart.CartItem
import com.welnolix.models.cart.CartItemPost
import com.welnolix.models.cart.CartItemResponse
import com.welnolix.models.cart.MergeCartPost
import com.welnolix.models.cart.Totals
import com.welnolix.models.cart_errors.Errors
import com.welnolix.models.settings.AppSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import retrofit2.HttpException
import retrofit2.Response

/**
 * Holds no state of its own; login state, guest quote, locale and app settings are read from
 * sharedPrefsInteractor on every call.
 */
class CartInteractorImpl(val restInterface: RestInterface, val sharedPrefsInteractor: SharedPrefsInteractor) :
    CartInteractor {


    /**
     * Read fresh on each call, so a quote saved or cleared between requests takes effect on the
     * next one.
     */
    private fun getGuestQuote() = sharedPrefsInteractor.getString("EXTRA_GUEST_QUOTE")

    private fun getStoreId(): String {
        // The !! throws when no app settings are saved; inside mergeCarts that throw is retried
        // and then caught like a failed request.
        val appSettings: AppSettings = sharedPrefsInteractor.getObject("EXTRA_APP_SETTINGS", AppSettings::class.java)!!
        // The locale defaults to "ar", so with no saved locale the Arabic store id is used; any
        // other saved value picks the English one.
        return if ( sharedPrefsInteractor.getString("EXTRA_LOCALE", "ar") == "ar") appSettings.arStoreId
        else appSettings.enStoreId
    }

    override suspend fun getCartItems(): CartData {
        val response = if (isLoggedIn()) {
            restInterface.getCartItems()
        } else {
            restInterface.getCartItems(getGuestQuote())
        }
        return handleCartResponse(response)
    }

    /**
     * Throws HttpException for an unsuccessful or empty-bodied response, while a null response
     * fails at !! with a NullPointerException instead.
     */
    private fun handleCartResponse(response: Response<List<CartItem>?>?): CartData {
        if (response!!.isSuccessful && response.body() != null) {
            val cartItems = response.body()!!
            val isVerified = isVerified("x-verified-phone",response.headers())
            return CartData(cartItems, isVerified)
        }
        throw HttpException(response)
    }

    override suspend fun getTotals(): Totals? {
        return if (isLoggedIn()) {
            restInterface.getTotals()
        } else {
            restInterface.getTotals(getGuestQuote())
        }
    }

    override suspend fun addToCart(cartItem: CartItemPost): CartItemResponse? {
        return if (isLoggedIn()) {
            restInterface.addToCart(cartItem)
        } else {
            restInterface.addToCart(getGuestQuote(), cartItem)
        }
    }
    override suspend fun deleteCartItem(id: Int): Boolean? {
        return if (isLoggedIn()) {
            restInterface.deleteCartItem(id)
        } else {
            restInterface.deleteCartItem(getGuestQuote(), id)
        }
    }


    override suspend fun updateCartItem(id: Int, cartItem: CartItemPost): CartItemResponse? {
        return if (isLoggedIn()) {
            restInterface.updateCartItem(id, cartItem)
        } else {
            restInterface.updateCartItem(getGuestQuote(), id, cartItem)
        }
    }

    override suspend fun getCartErrors() =
        if (isLoggedIn()) {
            restInterface.getCartErrors()
        } else {
            restInterface.getCartErrors(getGuestQuote())
        }


    override fun isLoggedIn(): Boolean {
        // An empty token string counts as logged out, which sends every operation down its
        // guest-quote branch.
        return sharedPrefsInteractor.getString("EXTRA_BEARER_TOKEN").isNotEmpty()
    }

    // Merges the guest cart into the customer's cart; the guest quote is cleared afterwards, even on failure
    override suspend fun mergeCarts(jwt: String, customerId: Int, isVerified: Boolean): Flow<Boolean?> {
        // Read when mergeCarts is called, while the request inside the cold flow reads the quote
        // again only when the flow is collected.
        val hasGuestQuote = getGuestQuote().isNotEmpty()
        val mergedResult = flow {
            emit(restInterface.mergeCarts("Bearer $jwt", getGuestQuote(), MergeCartPost(customerId, getStoreId())))
        }.retry(3).catch {
                sharedPrefsInteractor.saveString("EXTRA_GUEST_QUOTE", "")
                emit(true)
        }
        // Unverified customers get false without any request, and the guest quote stays stored.
        return if (!isVerified) {
            flowOf(false)
        } else if (hasGuestQuote) {
            // Clears the quote on a server answer and passes that value through unchanged, even
            // when it is null.
            mergedResult.map {
                sharedPrefsInteractor.saveString("EXTRA_GUEST_QUOTE", "")
                it
            }
        }else{
            // A verified customer with no guest quote has nothing to merge, so the flow reports
            // true.
            flowOf(true)
        }
    }


}
