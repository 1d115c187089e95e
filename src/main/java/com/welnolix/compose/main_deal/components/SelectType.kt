/*
 * Four parcelable singleton modes for ProductOptionItem.selectType; because the class is sealed, a
 * when over them needs no else branch.
 */
package com.welnolix.compose.main_deal.components

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
sealed class SelectType : Parcelable {
    @Parcelize
    object NoOp : SelectType()
    @Parcelize
    object Text : SelectType()
    @Parcelize
    object SingleSelect : SelectType()
    @Parcelize
    object Multiselect : SelectType()
}
