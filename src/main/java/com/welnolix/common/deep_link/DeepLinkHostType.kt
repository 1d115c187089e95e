/*
 * Two parcelable singleton host kinds, Main and Bottom, that can travel in bundles.
 */
package com.welnolix.common.deep_link

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
sealed class DeepLinkHostType : Parcelable{
    @Parcelize
    object Main : DeepLinkHostType()

    @Parcelize
    object Bottom: DeepLinkHostType()
}
