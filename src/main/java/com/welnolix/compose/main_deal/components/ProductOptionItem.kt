package com.welnolix.compose.main_deal.components

import android.os.Parcelable
import androidx.compose.ui.text.input.ImeAction
import com.welnolix.compose.main_deal.AttributeType
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Fixed fields set the option's identity and setup, while the state flows hold values the UI
 * observes and updates. By default an option is required and starts disabled with no price.
 */
@Parcelize
data class ProductOptionItem(
    val id: Long,
    val selectType: SelectType,
    val attributeType: AttributeType,
    val displayLabel: MutableStateFlow<StateValue<String>>,
    val optionValues: List<OptionValues>,
    val displayOptionValues: MutableStateFlow<StateValue<List<OptionValues>>>,
    val label: String,
    val isRequired: Boolean = true,
    val isRelated: Boolean = false,
    val isEnabled: MutableStateFlow<StateValue<Boolean>> = MutableStateFlow(value = StateValue(value = false, error = false)),
    val linkedTo: Long? = null,
    val displayPrice: MutableStateFlow<StateValue<String>> = MutableStateFlow(value = StateValue(value = "", error = "")),
    val requestFocus: Boolean = false,
    val imeAction: ImeAction = ImeAction.Next
) : Parcelable
