/*
 * Creates the Google sign-in manager from a web client id, read from the string resource
 * R.string.gso, and the Koin Android context.
 */
package com.peltatro.app

import com.welnolix.interactors.google.GoogleAuthManager
import com.welnolix.interactors.google.GoogleAuthManagerImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GoogleAuthManagerDefinition : Function2<Scope, ParametersHolder, GoogleAuthManager> {
    override fun invoke(scope: Scope, params: ParametersHolder): GoogleAuthManager {
        // The string is read when this definition runs, so a missing resource throws here rather
        // than inside GoogleAuthManagerImpl.
        val webClientId = scope.androidContext().getString(R.string.gso)
        val context = scope.androidContext()
        return GoogleAuthManagerImpl(
            webClientId,
            context
        )
    }
}
