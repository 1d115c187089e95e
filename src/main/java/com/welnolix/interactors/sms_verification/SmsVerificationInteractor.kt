/*
 * Declares the two phone-check calls: requesting a code for a customer's number, then submitting
 * the code; both need a JWT.
 */
package com.welnolix.interactors.sms_verification

import com.welnolix.sms_verification.SmsResponse
import com.welnolix.sms_verification.VerifyPhonePost

interface SmsVerificationInteractor {

    suspend fun requestPhoneVerification(
        jwt: String,
        customerId: Int,
        phoneNumber: String,
        post: VerifyPhonePost
    ): SmsResponse?

    suspend fun verifyPhone(
        jwt: String,
        code: String,
        post: VerifyPhonePost
    ): SmsResponse?
}
