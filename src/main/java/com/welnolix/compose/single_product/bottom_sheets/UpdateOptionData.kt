/*
 * Parcelable pairing of an attribute id with its chosen option id, both strings.
 */
package com.welnolix.compose.single_product.bottom_sheets

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpdateOptionData(
    val attributeId: String,
    val optionId: String
) : Parcelable
