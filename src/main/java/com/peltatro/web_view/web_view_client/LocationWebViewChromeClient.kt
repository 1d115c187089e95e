/*
 * Grants web pages geolocation when the activity already holds fine location permission. Otherwise
 * it stores the page's callback in proceed and launches the permission request through
 * requestPermissionLauncher. Both the launcher and the result handling are assigned from outside.
 * Each answer asks the WebView to retain the decision.
 */
package com.peltatro.web_view.web_view_client

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient

import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher

open class LocationWebViewChromeClient(
    open val context: Context,
    open val componentActivity: ComponentActivity,
) : WebChromeClient() {

    /**
     * Replaced on every prompt that needs permission, so only the latest origin's pending answer
     * is kept.
     */
    var proceed: ((Boolean) -> Unit)? = null
    var requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>? = null

    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        if (componentActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Answer the page once the permission request returns
            proceed = { callback.invoke(origin, it, true) }
            // If the launcher has not been assigned, no request starts and the page receives no
            // answer here.
            requestPermissionLauncher?.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            callback.invoke(origin, true, true)
        }
    }
}
