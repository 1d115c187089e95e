/*
 * Parcelable redirect payload: a target screen name plus ordered navigation items.
 */
package com.welnolix.common.deep_link

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class DeepLinkNavigateTo(
    val targetScreen: String,
    val item: List<NavigateItem>)
    : Parcelable
