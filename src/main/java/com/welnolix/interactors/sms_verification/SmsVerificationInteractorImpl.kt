/*
 * Forwards phone-check calls to RestInterface unchanged except for the token.
 */
package com.welnolix.interactors.sms_verification

import com.welnolix.RestInterface
import com.welnolix.sms_verification.SmsResponse
import com.welnolix.sms_verification.VerifyPhonePost

class SmsVerificationInteractorImpl(val restInterface: RestInterface) : SmsVerificationInteractor {

    override suspend fun requestPhoneVerification(jwt: String, customerId: Int, phoneNumber: String, post: VerifyPhonePost): SmsResponse? {
        // Callers pass the raw JWT; the "Bearer " prefix is added here, so a token already holding
        // it would be doubled.
        return restInterface.requestPhoneVerification("Bearer $jwt", customerId, phoneNumber, post)
    }

    override suspend fun verifyPhone(jwt: String, code: String, post: VerifyPhonePost): SmsResponse? {
        return restInterface.verifyPhone("Bearer $jwt", code, post)
    }
}
