/*
 * One parcelable navigation step: destination, argument bundle, host type, and a validity check
 * defaulting to true.
 */
package com.welnolix.common.deep_link

import android.os.Bundle
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class NavigateItem(
    val destination:String,
    val bundle: Bundle,
    val hostType: DeepLinkHostType,
    val isValid:()-> Boolean = { true }
):Parcelable
