/*
 * Declares deep-link routing: handling link URIs, redirect intents and notification intents, and
 * storing a redirect for a screen, looking it up (nullable) or removing it.
 */
package com.welnolix.common.deep_link

import android.app.Activity
import android.content.Intent
import android.net.Uri

interface DeepLinkHandler{

    fun handleDeepLinks(appLinkData: Uri, activity: Activity)

    fun handleDeepRedirects(intent: Intent, activity: Activity)

    fun setRedirect(targetScreen:String, data:DeepLinkNavigateTo)

    fun forRedirect(currentScreen:String): DeepLinkNavigateTo?

    fun removeRedirect(currentScreen:String)

    fun handleNotificationsDeepLink(intent:Intent)
}
