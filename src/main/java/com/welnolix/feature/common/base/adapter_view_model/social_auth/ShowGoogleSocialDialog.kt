/*
 * An Effect carrying Google sign-in options, which the handler in socialAuthLaunchedEffectHandler
 * uses to open sign-in.
 */
package com.welnolix.feature.common.base.adapter_view_model.social_auth

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.welnolix.arthas.view_model.Effect

data class ShowGoogleSocialDialog(val options: GoogleSignInOptions) : Effect
