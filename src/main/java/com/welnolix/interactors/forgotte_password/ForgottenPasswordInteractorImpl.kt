/*
 * Implements the password reset contract by passing each request body straight to RestInterface
 * and returning its nullable Boolean result unchanged.
 */
package com.welnolix.interactors.forgotte_password

import com.welnolix.RestInterface
import com.welnolix.forgotten_password.ResetLinkBody
import com.welnolix.forgotten_password.ResetPasswordBody

class ForgottenPasswordInteractorImpl(val restInterface: RestInterface) :
    ForgottenPasswordInteractor {

    companion object {
        const val EMAIL_RESET_TYPE = "email_reset"
        const val URL_RESET_PASSWORD = "customer/account/createPassword/"
    }

    /**
     * Suspends until the REST call completes, and does no extra validation or mapping of the
     * result.
     */
    override suspend fun getResetLink(post: ResetLinkBody): Boolean? {
        return restInterface.getResetLink(post)
    }

    override suspend fun setNewPassword(post: ResetPasswordBody): Boolean? =
        restInterface.setNewPassword(post)

}
