/*
 * Declares settings fetches; one also returns two optional build numbers.
 */
package com.welnolix.interactors.settings

import com.welnolix.models.settings.AppSettings

interface SettingsInteractor {

    suspend fun getAppSettingsAndSoftUpdate(): Triple<AppSettings, Int?, Int?>

    suspend fun getAppSettings(): AppSettings?
}
