/*
 * Wraps the SMS consent screen as an activity result contract, so a successful result yields the
 * SMS text and every other outcome yields null.
 */
package com.welnolix.common.compound_view.smsconfirmationview.smsretriever

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.google.android.gms.auth.api.phone.SmsRetriever

class SmsRetrieverContract : ActivityResultContract<Intent, String?>() {
    /**
     * The caller passes in the consent intent, and it is launched unchanged.
     */
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
        }
        return null
    }
}
