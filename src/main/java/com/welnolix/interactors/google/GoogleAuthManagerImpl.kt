/*
 * Builds Google sign-in options from the given client id, and signs out through a client built
 * from those same options.
 */
package com.welnolix.interactors.google

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

internal class GoogleAuthManagerImpl(val clientId : String, val context: Context) : GoogleAuthManager {

    /**
     * Adds an ID token request for clientId, plus email and profile, to the default sign-in
     * options.
     */
    override fun getGoogleSignOption(): GoogleSignInOptions =
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(clientId)
            .requestEmail()
            .requestProfile()
            .build()

    override fun logout() {
        // Builds new options on each call; the sign-out Task is started but not awaited here.
        GoogleSignIn.getClient(context, getGoogleSignOption()).signOut()
    }
}
