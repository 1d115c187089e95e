/*
 * Opens the app's shared preferences file through the Koin Android context.
 * RestInterfaceDefinition asks Koin for a SharedPreferences to build its OkHttp client.
 */
package com.peltatro.app

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedPreferencesDefinition : Function2<Scope, ParametersHolder, SharedPreferences> {
    private val PREF_FILE_NAME = "SHARED_PREF_COMMON"

    override fun invoke(module: Scope, params: ParametersHolder): SharedPreferences {
        // MODE_PRIVATE keeps the file readable and writable only by this app.
        return module.androidContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
    }
}
