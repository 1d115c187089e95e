/*
 * Parcelable record pairing an id with its list of selected attribute options.
 */
package com.welnolix.compose.single_product.bottom_sheets

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpdateData(
    val id: Int,
    val selectedOption: List<UpdateOptionData>
) : Parcelable
