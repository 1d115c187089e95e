/*
 * Keeps the chosen language code in private shared preferences and applies it to the app. The
 * saved code is read back with Arabic as the default. updateResources turns it into a Locale,
 * makes that the JVM default, and pushes a configuration with that locale and its layout direction
 * into the activity or context resources and the application resources. It then returns a context
 * built from that configuration. updateLayout reads Locale.getDefault(), so it follows the saved
 * language only after updateResources has run.
 */
package com.welnolix.common.locale

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import androidx.core.content.edit
import java.util.Locale

const val SHARED_PREF_COMMON = "SHARED_PREF_COMMON"
const val EXTRA_LOCALE = "EXTRA_LOCALE"
const val LANGUAGE_EN = "en"
const val LANGUAGE_AR = "ar"
private const val EMPTY_STRING = ""


/**
 * Returns "ar" when nothing is saved; with a null context the chain yields null and the !! throws
 * instead of returning null.
 */
fun getUserLanguage(context: Context?): String? =
    context?.getSharedPreferences(SHARED_PREF_COMMON, Context.MODE_PRIVATE)
        ?.getString(EXTRA_LOCALE, LANGUAGE_AR)!!


/**
 * Save user locale to shared preference
 */
fun saveUserLanguage(context: Context, locale: Locale) {
    val preferences = context.getSharedPreferences(SHARED_PREF_COMMON, Context.MODE_PRIVATE)

    preferences.edit {
        // Only the language part is stored, so a country or variant on the locale is lost.
        putString(EXTRA_LOCALE, locale.language)
    }
}


/**
 * Update layout direction to match the current default locale
 */
fun updateLayout(activity: Activity?) {
    if (activity != null)
        activity.window.decorView.layoutDirection =
            if (Locale.getDefault().language.equals(LANGUAGE_AR, true))
                View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR

}

fun updateResources(context: Context, activity: Activity?): Context? {
    val application = context.applicationContext

    val locale = Locale(getUserLanguage(context))
    Locale.setDefault(locale)

    var resources: Resources = if (activity != null) activity.resources else context.resources
    // The configuration is copied, so the locale and direction are set on a new object before
    // updateConfiguration applies it.
    var configuration = Configuration(resources.configuration)
    configuration.setLocale(locale)
    configuration.setLayoutDirection(locale)

    resources.updateConfiguration(configuration, resources.displayMetrics)

    if (application != null) {
        application.resources.updateConfiguration(configuration, resources.displayMetrics)
        application.createConfigurationContext(configuration)
    }

    // The returned context carries the new configuration, while the passed-in context is left
    // unchanged.
    return context.createConfigurationContext(configuration)

}
