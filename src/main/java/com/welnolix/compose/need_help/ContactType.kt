/*
 * Closed set of parcelable singleton contact actions, so a when over a ContactItem's type can be
 * exhaustive.
 */
package com.welnolix.compose.need_help

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
sealed class ContactType : Parcelable {
    @Parcelize
    object Mail : ContactType()

    @Parcelize
    object WhatsApp : ContactType()

    @Parcelize
    object Dial : ContactType()

    @Parcelize
    object NoOp : ContactType()
}
