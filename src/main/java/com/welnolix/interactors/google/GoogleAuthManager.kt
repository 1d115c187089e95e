/*
 * Contract for building Google sign-in options and signing the user out.
 */
package com.welnolix.interactors.google

import com.google.android.gms.auth.api.signin.GoogleSignInOptions

interface GoogleAuthManager {

    fun getGoogleSignOption() : GoogleSignInOptions
    fun logout()
}
