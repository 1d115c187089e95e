/*
 * Closed set of four parcelable singleton selection modes, so a value can travel in Android
 * bundles and be matched exhaustively.
 */
package com.welnolix.compose.main_deal

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
sealed class SelectionType : Parcelable {

    @Parcelize
    object NoOp : SelectionType()

    @Parcelize
    object Text : SelectionType()

    @Parcelize
    object Multiselect : SelectionType()

    @Parcelize
    object SingleSelect : SelectionType()
}
