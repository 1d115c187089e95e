/*
 * Carries an email and a token between screens as a Parcelable generated by Parcelize.
 */
package com.example.authorisation.forgot_password

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ResetPasswordBundle(
    val email: String,
    val token: String
) : Parcelable
