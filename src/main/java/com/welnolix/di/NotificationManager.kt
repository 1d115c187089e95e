/*
 * Contract for checking whether the user can receive app notifications.
 */
package com.welnolix.di

interface NotificationManager {

    fun areNotificationsEnabled(): Boolean

}
