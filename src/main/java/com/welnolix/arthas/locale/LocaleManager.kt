/*
 * Stores the user's chosen language in private shared preferences and applies it. updateResources
 * reads that language, makes it the JVM default locale, pushes a configuration with that locale
 * and its layout direction into the activity's (or this context's) resources and the application's
 * resources, and returns a context built from it. updateLayout then reads the default locale to
 * set the window's direction, so it must run after updateResources. A new choice takes effect only
 * once saveUserLanguage has stored it.
 */
package com.welnolix.arthas.locale

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import java.util.Locale

private const val EMPTY_STRING = ""

const val EXTRA_LOCALE = "EXTRA_LOCALE"
const val SHARED_PREF_COMMON = "SHARED_PREF_COMMON"
const val LANGUAGE_AR = "ar"

/**
 * Falls back to "ar" when nothing is saved; on a null receiver the chain yields null and the !!
 * throws.
 */
fun Context?.getUserLanguage(): String = this?.getSharedPreferences(SHARED_PREF_COMMON, Context.MODE_PRIVATE)
    ?.getString(EXTRA_LOCALE, LANGUAGE_AR)!!

fun Context.saveUserLanguage(locale: Locale) {
    getSharedPreferences(SHARED_PREF_COMMON, Context.MODE_PRIVATE)
        .edit().apply {
            // Only the language code is kept, so Locale("ar", "EG") is saved as "ar".
            putString(EXTRA_LOCALE, locale.language)
            apply()
        }
}

fun Activity?.updateLayout() {
    if (this != null) {
        // Only "ar", in any letter case, gives RTL; every other language gets LTR.
        window.decorView.layoutDirection =
            if (Locale.getDefault().language
                    .equals(LANGUAGE_AR, ignoreCase = true)
            ) {
                View.LAYOUT_DIRECTION_RTL
            } else View.LAYOUT_DIRECTION_LTR
    }
}

fun Context.updateResources(activity: Activity?): Context? {
    val appContext: Context? = this.applicationContext
    val locale: Locale = Locale(getUserLanguage())
    Locale.setDefault(locale)
    val res: Resources = if (activity != null) activity.resources else this.resources
    val config = Configuration(res.configuration)
    config.setLocale(locale)
    config.setLayoutDirection(locale)
    res.updateConfiguration(config, res.displayMetrics)
    if (appContext != null) {
        appContext.resources.updateConfiguration(config, res.displayMetrics)
        appContext.createConfigurationContext(config)
    }
    return createConfigurationContext(config)
}
