/*
 * Immutable request body holding an email, reset token and new password.
 */
package com.welnolix.forgotten_password

data class ResetPasswordBody(
    val email: String,
    val resetToken: String,
    val newPassword: String,
)
