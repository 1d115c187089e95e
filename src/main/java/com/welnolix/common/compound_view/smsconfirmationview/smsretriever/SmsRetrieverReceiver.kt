/*
 * Filters broadcasts for the SMS-retrieved action and, when the status is a success, passes the
 * consent intent to the subclass.
 */
package com.welnolix.common.compound_view.smsconfirmationview.smsretriever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

abstract class SmsRetrieverReceiver : BroadcastReceiver() {
    abstract fun onConsentIntentRetrieved(intent: Intent)

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION != intent.action) return

        val extras = intent.extras
        // A missing or non-Status extra makes status null, so the success check fails and nothing
        // is forwarded.
        val status = (extras?.get(SmsRetriever.EXTRA_STATUS) as? Status)
        if (status?.statusCode == CommonStatusCodes.SUCCESS) {
            // No callback runs when the consent intent extra is absent.
            extras?.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)?.let(::onConsentIntentRetrieved)
        }
    }
}
