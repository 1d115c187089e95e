package com.welnolix.sms_verification

/**
 * The reply of the phone-verification calls; only its success counts, so no field is read.
 */
class SmsResponse
