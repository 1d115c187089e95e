/*
 * A Parcelable holder for a social account's names, email and nullable token, so it can pass
 * through Android bundles and intents.
 */
package com.welnolix.feature.common.base.adapter_view_model.social_auth

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SocialData(
    val firstName: String,
    val lastName: String,
    val email: String,
    val tokenId: String?,
) : Parcelable
