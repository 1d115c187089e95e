/*
 * Fetches the current Firebase push token on a background coroutine, posts it to the server with a
 * notifications flag, locale and any differing stored token, then stores it in shared preferences.
 * The stored token is read while the post body is built and overwritten only after the post
 * returns without throwing.
 */
package com.welnolix.interactors.push_token

import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.welnolix.RestInterface
import com.welnolix.di.NotificationManager
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.models.push_token.PushTokenPost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single

data class PushTokenInteractorImpl(
    val restInterface: RestInterface,
    val sharedPrefsInteractor: SharedPrefsInteractor,
    val notificationManager: NotificationManager
) : PushTokenInteractor {

    companion object {
        const val CHANNEL_ANDROID = "android"
    }

    /**
     * Read again on each access, so the post carries the current system setting as "1" or "0".
     */
    private val notifications
        get() =
            if (notificationManager.areNotificationsEnabled()) "1"
            else "0"

    private fun getPushTokenPost(
        newToken: String
    ): PushTokenPost {
        return PushTokenPost(
            CHANNEL_ANDROID,
            notifications,
            newToken,
            if (sharedPrefsInteractor.getString("EXTRA_PUSH_TOKEN").isNotEmpty()) {
                // Old token is sent only when one is stored and differs: stored "a", new "b" gives
                // "a"; stored "b" gives null. Locale defaults to "ar".
                if (newToken != sharedPrefsInteractor.getString("EXTRA_PUSH_TOKEN")) sharedPrefsInteractor.getString("EXTRA_PUSH_TOKEN")
                else null
            } else null,
            sharedPrefsInteractor.getString("EXTRA_LOCALE", "ar")
        )
    }

    override fun fireAndForgetSendPushToken() {
        // Runs in GlobalScope, so the caller returns at once and nothing cancels the work.
        GlobalScope.launch {
            try {
                //retrieve firebase push token and send it to server
                flowOf(Tasks.await(FirebaseMessaging.getInstance().token))
                    .map { token ->
                        //send the new token to the server
                        flowOf(restInterface.updatePushToken(getPushTokenPost(token))).single()
                        // Passes the token on so the save step stores exactly what was posted.
                        token
                    }.map { token ->
                        //on success save the token in prefs
                        sharedPrefsInteractor.saveString("EXTRA_PUSH_TOKEN", token)
                    }
                    .flowOn(Dispatchers.IO)
                    .single()
            } catch (e: Exception) {
                // Any failure leaves the stored token unchanged.
                e.printStackTrace()
            }
        }
    }
}
