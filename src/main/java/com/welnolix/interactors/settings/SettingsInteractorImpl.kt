/*
 * Fetches app settings over RestInterface, either as a plain body or as a full response whose
 * headers are also read. For the soft-update path, the response is checked, then unpacked into a
 * Triple: (settings body, minimum required build, latest build).
 */
package com.welnolix.interactors.settings

import com.welnolix.RestInterface
import com.welnolix.models.settings.AppSettings
import retrofit2.HttpException
import retrofit2.Response

class SettingsInteractorImpl(val restInterface: RestInterface) : SettingsInteractor {

    override suspend fun getAppSettings(): AppSettings? {
        return restInterface.getAppSettings()
    }

    override suspend fun getAppSettingsAndSoftUpdate(): Triple<AppSettings, Int?, Int?> {
        return handleCartResponse(restInterface.getAppSettingsResponse())
    }

    private fun handleCartResponse(response: Response<AppSettings>?): Triple<AppSettings, Int?, Int?> {
        // A null response fails at the !! with a NullPointerException; an unsuccessful or bodiless
        // one reaches the throw below.
        if (response!!.isSuccessful && response.body() != null) {
            // A missing header gives null, "42" gives 42, and a non-numeric value throws
            // NumberFormatException.
            val minReqBuildVersion = response.headers().get("x-build-min-version-android")?.toInt()
            val latestBuildVersion = response.headers().get("x-build-version-android")?.toInt()
            return Triple(response.body()!!, minReqBuildVersion, latestBuildVersion)
        }
        throw HttpException(response)
    }
}
