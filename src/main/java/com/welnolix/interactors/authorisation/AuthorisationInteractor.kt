/*
 * Declares the authorisation contract. It covers email and social login, registration, account
 * deletion, customer lookup and local session state. The suspend methods do network work. saveJWT,
 * isLoggedIn and clearAuthCache handle the stored session.
 */
package com.welnolix.interactors.authorisation

import com.welnolix.interactors.base.BaseInteractor
import com.welnolix.models.authorisation.CustomerData
import com.welnolix.models.authorisation.CustomerPost
import com.welnolix.models.authorisation.LoginPost
import com.welnolix.models.authorisation.SocialLoginPost

interface AuthorisationInteractor : BaseInteractor {

    fun saveJWT(it: String)

    fun isLoggedIn(): Boolean

    suspend fun socialLogin(post: SocialLoginPost): String?

    suspend fun socialRegister(customerPost: CustomerPost): CustomerData

    suspend fun login(post: LoginPost): String?

    suspend fun register(customerPost: CustomerPost): CustomerData

    suspend fun deleteAccount(): Boolean?

    suspend fun getCustomerInfo(jwt: String): CustomerData

    /**
     * Overload that sends no explicit token, unlike the jwt variant above.
     */
    suspend fun getCustomerInfo(): CustomerData

    /**
     * Both flags default to true, so a call with no arguments clears customer and guest data
     * together.
     */
    fun clearAuthCache(clearCustomerData: Boolean = true, clearGuestData: Boolean = true)
}
