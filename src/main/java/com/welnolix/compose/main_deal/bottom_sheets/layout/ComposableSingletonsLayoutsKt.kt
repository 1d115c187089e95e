/*
 * Holds one stored composable lambda that passes a product option, its focus requester, select
 * type, option list and three callbacks unchanged to BaseMainDealOptionPicker. Callers can reuse
 * this single lambda instead of building a new one each time.
 */
package com.welnolix.compose.main_deal.bottom_sheets.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

import com.welnolix.compose.main_deal.bottom_sheets.components.BaseMainDealOptionPicker
import com.welnolix.compose.main_deal.components.OptionValues
import com.welnolix.compose.main_deal.components.ProductOptionItem
import com.welnolix.compose.main_deal.components.SelectType

internal object ComposableSingletonsLayouts {
    /**
     * Arguments keep the picker's parameter order. Because this is a var, reassigning it changes
     * what every later caller renders.
     */
    internal var content: @Composable (ProductOptionItem, FocusRequester, SelectType, List<OptionValues>, (index: Int) -> Unit, (String) -> Unit, () -> Unit) -> Unit =
        { data, focusRequester, type, options, onClick, onTextChange, onSaveClick ->
            BaseMainDealOptionPicker(
                data,
                focusRequester,
                type,
                options,
                onClick,
                onTextChange,
                onSaveClick,
            )
        }
}
