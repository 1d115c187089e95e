/*
 * Declares suspending calls that request a password reset link and submit a new password, each
 * returning a nullable Boolean.
 */
package com.welnolix.interactors.forgotte_password

import com.welnolix.forgotten_password.ResetLinkBody
import com.welnolix.forgotten_password.ResetPasswordBody

interface ForgottenPasswordInteractor {
    suspend fun getResetLink(post: ResetLinkBody): Boolean?

    suspend fun setNewPassword(post: ResetPasswordBody): Boolean?
}
