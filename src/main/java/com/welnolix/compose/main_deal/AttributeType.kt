/*
 * Defines a closed set of seven attribute kinds as parcelable singleton objects, so a when over
 * them can be exhaustive and values can be written to a Parcel.
 */
package com.welnolix.compose.main_deal

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
sealed class AttributeType : Parcelable {
    @Parcelize
    object InputText : AttributeType()

    @Parcelize
    object Ordinary : AttributeType()

    @Parcelize
    object Date : AttributeType()

    @Parcelize
    object DateTime : AttributeType()

    @Parcelize
    object Time : AttributeType()

    @Parcelize
    object Color : AttributeType()

    @Parcelize
    object FileUpload : AttributeType()
}
