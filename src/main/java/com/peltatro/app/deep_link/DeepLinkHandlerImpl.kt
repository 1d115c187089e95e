/*
 * Turns password-reset links, forwarded intents and push extras into pending navigation targets
 * kept in an in-memory map keyed by screen name. handleDeepLinks restarts MainActivity in a new
 * task that carries a reset-password bundle. handleDeepRedirects converts that bundle, or a VIEW
 * link with a token, into a "BottomNavigation" entry and strips the source from the intent.
 * Screens read entries with forRedirect and drop them with removeRedirect.
 */
package com.peltatro.app.deep_link

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.example.authorisation.forgot_password.ResetPasswordBundle
import com.welnolix.common.deep_link.DeepLinkHandler
import com.welnolix.common.deep_link.DeepLinkHostType
import com.welnolix.common.deep_link.DeepLinkNavigateTo
import com.welnolix.common.deep_link.NavigateItem
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.peltatro.app.MainActivity

class DeepLinkHandlerImpl(
    val sharedPrefsInteractor: SharedPrefsInteractor
) : DeepLinkHandler {
    override fun removeRedirect(currentScreen: String) {
        redirectHash.remove(currentScreen)
    }

    override fun setRedirect(targetScreen: String, data: DeepLinkNavigateTo) {
        redirectHash[targetScreen] = data
    }

    private fun isGuestUser(): Boolean {
        // A missing or empty stored bearer token counts as the isGuestUser case.
        return sharedPrefsInteractor.getString("EXTRA_BEARER_TOKEN").isEmpty()
    }

    /**
     * Holds at most one pending redirect per screen key, so a later setRedirect, intent or push
     * for the same key replaces the earlier one.
     */
    private val redirectHash: MutableMap<String, DeepLinkNavigateTo> = mutableMapOf()

    override fun forRedirect(currentScreen: String): DeepLinkNavigateTo? {
        return redirectHash[currentScreen]
    }

    override fun handleDeepLinks(appLinkData: Uri, activity: Activity) {
        // Matches a substring of the whole URI string, so the path can appear anywhere; links that
        // do not match are ignored.
        if (appLinkData.toString().contains("customer/account/createPassword/")) {
            // A missing token becomes an empty string and is still forwarded, because this method
            // does not check for an empty token.
            val token = appLinkData.getQueryParameter("token") ?: ""
            val bundle = Bundle()
            bundle.putParcelable(
                "EXTRA_DATA", ResetPasswordBundle(
                    sharedPrefsInteractor.getString("EXTRA_FORGOTTEN_MAIL", ""), token
                )
            )

            // The bundle travels under EXTRA_FORGOTTEN_PASSWORD, the extra that
            // handleDeepRedirects checks first.
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("EXTRA_FORGOTTEN_PASSWORD", bundle)
            // CLEAR_TASK with NEW_TASK discards the existing back stack, and finish() closes the
            // calling activity.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            activity.startActivity(intent)

            activity.finish()
        }
    }

    override fun handleDeepRedirects(intent: Intent, activity: Activity) {
        // Alwasy supports redirect on bottomNavigation
        try {
            // A forwarded bundle takes priority, so intent data is read only when this extra is
            // absent.
            val encodedBundle = intent.getBundleExtra("EXTRA_FORGOTTEN_PASSWORD")
            if (encodedBundle != null) {
                // isGuestUser is passed as a function reference, so the token is checked when the
                // item is used rather than now.
                redirectHash["BottomNavigation"] = DeepLinkNavigateTo(
                    "BottomNavigation",
                    listOf(
                        NavigateItem(
                            "ResetPassword",
                            encodedBundle,
                            DeepLinkHostType.Main,
                            this::isGuestUser
                        )
                    )
                )
                // Removing the extra here, and clearing the data below, keeps a re-read intent
                // from queuing the same redirect again.
                intent.removeExtra("EXTRA_FORGOTTEN_PASSWORD")
            } else {
                when (intent.action) {
                    Intent.ACTION_VIEW -> {
                        val appLinkData: Uri? = intent.data
                        appLinkData?.let {
                            val token = appLinkData.getQueryParameter("token") ?: ""
                            // With an empty token nothing is stored and the intent data stays in
                            // place.
                            if (token.isNotEmpty()) {
                                val bundle = Bundle()
                                bundle.putParcelable(
                                    "EXTRA_DATA", ResetPasswordBundle(
                                        sharedPrefsInteractor.getString("EXTRA_FORGOTTEN_MAIL", ""),
                                        token
                                    )
                                )
                                redirectHash["BottomNavigation"] = DeepLinkNavigateTo(
                                    "BottomNavigation",
                                    listOf(
                                        NavigateItem(
                                            "ResetPassword",
                                            bundle,
                                            DeepLinkHostType.Main,
                                            this::isGuestUser
                                        )
                                    )
                                )
                                intent.data = null
                            }
                        }
                    }

                    else ->
                        null
                }
            }
        } catch (e: Exception) {
            // Failures are only printed, so a bad intent leaves the map as it was.
            e.printStackTrace()
        }
    }

    override fun handleNotificationsDeepLink(intent: Intent) {
        // Проверка на наличие дополнительных данных
        val extras = intent.extras
        if (extras != null) {
            // Извлечение значения из дополнительных данных
            val isPushNotify = extras.getBoolean("EXTRA_PUSH", false)
            if (isPushNotify) {
                // Each entry is stored under its own targetScreen. When two entries share a
                // target, the later one wins.
                val deepLinkData = extras.getParcelableArrayList<DeepLinkNavigateTo>(
                    "EXTRA_PUSH_DEEP_LINK"
                )
                deepLinkData?.forEach {
                    redirectHash[it.targetScreen] = it
                }
            }
        }
    }
}
