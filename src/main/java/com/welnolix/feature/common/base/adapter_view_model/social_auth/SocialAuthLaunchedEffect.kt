/*
 * Inside a Compose LaunchedEffect, this collects effects from the channel's main stream. For a
 * Google sign-in effect, it builds a client from the effect's options, signs out, and only then
 * launches the sign-in intent through the caller's result launcher. It ignores every other effect.
 */
package com.welnolix.feature.common.base.adapter_view_model.social_auth

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.welnolix.arthas.channels.BaseChannel

const val SOCIAL_GOOGLE_REQUEST_CODE = 87243897

@Composable
fun socialAuthLaunchedEffectHandler(
    activity: Activity,
    baseChannel: BaseChannel,
    activityForResultCallback: ActivityResultLauncher<Intent>
) {
    // The effect is keyed on the main channel, so collection restarts only when that channel
    // instance changes.
    LaunchedEffect(baseChannel.mainChannel) {
        baseChannel.mainChannel.collect { effect ->
            when (effect) {
                is ShowGoogleSocialDialog -> {
                    val googleProvider = GoogleSignIn.getClient(activity, effect.options)
                    // Launching from the completion listener runs the intent whether or not
                    // sign-out succeeded, and never before sign-out finishes.
                    googleProvider.signOut().addOnCompleteListener {
                        activityForResultCallback.launch(googleProvider.signInIntent)
                    }
                }
                else -> {}
            }
        }
    }
}
