/*
 * Implements authorisation over RestInterface and keeps session state in shared preferences.
 * Login, social login and account deletion return the server result unchanged. Registration and
 * both customer lookups pass through handleCustomerResponse. It turns a successful response into
 * CustomerData and reads phone verification from a response header. The user counts as logged in
 * while the stored bearer token is non-empty. saveJWT sets that token, and clearAuthCache blanks
 * it, signs out of Google and removes cookies.
 */
package com.welnolix.interactors.authorisation

import com.welnolix.RestInterface
import com.welnolix.cookie_manager.AppCookieManager
import com.welnolix.interactors.google.GoogleAuthManager
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.interactors.utils.isVerified
import com.welnolix.models.authorisation.Customer
import com.welnolix.models.authorisation.CustomerData
import com.welnolix.models.authorisation.CustomerPost
import com.welnolix.models.authorisation.LoginPost
import com.welnolix.models.authorisation.SocialLoginPost

import retrofit2.HttpException
import retrofit2.Response

class AuthorisationInteractorImpl(
    val restInterface: RestInterface,
    val sharedPrefsInteractor: SharedPrefsInteractor,
    val googleAuthManager: GoogleAuthManager,
    val appCookieManager: AppCookieManager
) : AuthorisationInteractor {

    override suspend fun getCustomerInfo(jwt: String): CustomerData {
        // The caller's token is sent with a "Bearer " prefix. A jwt of "abc" becomes the value
        // "Bearer abc".
        val info = restInterface.getCustomerInformation("Bearer $jwt")
        return handleCustomerResponse(info)
    }

    override suspend fun getCustomerInfo(): CustomerData {
        val info = restInterface.getCustomerInformation()
        return handleCustomerResponse(info)
    }

    private fun handleCustomerResponse(info: Response<Customer>?): CustomerData {
        // A null response fails the non-null assertion. A successful response with no body falls
        // through and throws HttpException, just like an HTTP error status.
        if (info!!.isSuccessful && info.body() != null) {
            val response = info.body()!!
            // The verification flag comes from the x-verified-phone response header, not the body.
            // It is written into the copied customer and also passed to CustomerData.
            val verified = isVerified(HEADER_PHONE_VERIFIED, info.headers())
            return CustomerData(response.copy(isVerified = verified), verified)
        }

        throw HttpException(info)
    }

    override fun clearAuthCache(clearCustomerData: Boolean, clearGuestData: Boolean) {
        if (clearCustomerData) {
            // Empty strings mark the session as cleared. isLoggedIn treats an empty bearer token
            // as logged out.
            sharedPrefsInteractor.saveString("EXTRA_BEARER_TOKEN", "")
            sharedPrefsInteractor.saveString("EXTRA_REFRESH_TOKEN", "")
            sharedPrefsInteractor.saveString("EXTRA_CUSTOMER", "")

            googleAuthManager.logout()
            appCookieManager.removeCookies()
        }

        if (clearGuestData) {
            // The guest quote is cleared separately, so a call with clearCustomerData false keeps
            // the login and drops only the guest data.
            sharedPrefsInteractor.saveString("EXTRA_GUEST_QUOTE", "")
        }
    }

    override suspend fun deleteAccount() = restInterface.deleteAccount()

    override fun isLoggedIn(): Boolean {
        // Only local storage is checked. A token the server has expired still counts as logged in
        // here.
        val token = sharedPrefsInteractor.getString("EXTRA_BEARER_TOKEN", "")
        return token.isNotEmpty()
    }

    override suspend fun login(post: LoginPost) = restInterface.login(post)

    override suspend fun register(customerPost: CustomerPost): CustomerData {
        val info = restInterface.register(customerPost)
        return handleCustomerResponse(info)
    }

    override fun saveJWT(it: String) {
        sharedPrefsInteractor.saveString("EXTRA_BEARER_TOKEN", it)
        // Saving a token also discards any stored guest quote, so guest data does not survive into
        // the logged-in session.
        sharedPrefsInteractor.saveString("EXTRA_GUEST_QUOTE", "")
    }

    override suspend fun socialLogin(post: SocialLoginPost) = restInterface.socialLogin(post)

    override suspend fun socialRegister(customerPost: CustomerPost): CustomerData {
        val info = restInterface.socialRegister(customerPost)
        return handleCustomerResponse(info)
    }

    companion object {
        /**
         * Header name read by handleCustomerResponse to decide phone verification.
         */
        const val HEADER_PHONE_VERIFIED = "x-verified-phone"
    }
}
