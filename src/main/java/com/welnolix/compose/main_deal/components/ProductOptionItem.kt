/*
 * Describes one product option: its select mode, attribute type, fixed choices and label, plus
 * MutableStateFlow holders for the values a UI can observe and change, such as the shown label,
 * filtered choices, enabled flag and price.
 */
package com.welnolix.compose.main_deal.components

import android.os.Parcelable
import androidx.compose.ui.text.input.ImeAction
import com.welnolix.compose.main_deal.AttributeType
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Each StateValue pairs a displayValue with its initValue; by default isEnabled starts at false
 * and displayPrice starts at an empty string, and linkedTo is null.
 */
@Parcelize
data class ProductOptionItem(
    val id: Long,
    val selectType: SelectType,
    val attributeType: AttributeType,
    val displayLabel: @RawValue MutableStateFlow<StateValue<String>>,
    val optionValues: List<OptionValues>,
    val displayOptionValues: @RawValue MutableStateFlow<StateValue<List<OptionValues>>>,
    val label: String,
    val isRequired: Boolean = true,
    val isRelated: Boolean = false,
    val isEnabled: @RawValue MutableStateFlow<StateValue<Boolean>> = MutableStateFlow(value = StateValue(displayValue = false, initValue = false)),
    val linkedTo: Long? = null,
    val displayPrice: @RawValue MutableStateFlow<StateValue<String>> = MutableStateFlow(value = StateValue(displayValue = "", initValue = "")),
    val requestFocus: Boolean = false,
    val imeAction: @RawValue ImeAction = ImeAction.Next
) : Parcelable
