/*
 * Reports notifications as enabled only when the app-level switch is on and no notification
 * channel has importance IMPORTANCE_NONE.
 */
package com.welnolix.di

import androidx.core.app.NotificationManagerCompat
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor

class NotificationManagerImpl(val sharedPreferences: SharedPrefsInteractor,
                             val notificationManager: NotificationManagerCompat) : NotificationManager {

    override fun areNotificationsEnabled() : Boolean {
        // Where the channel list is empty, firstOrNull yields null and the result follows the
        // app-level switch alone.
        return if (notificationManager.areNotificationsEnabled()) {
            notificationManager.notificationChannels.firstOrNull {
                it.importance == NotificationManagerCompat.IMPORTANCE_NONE
            } == null
        } else {
            false
        }
    }
}
