/*
 * Carries a configurable product bundle into a bottom sheet, forwarding close and save visibility
 * flags and the item to BaseBottomSheetData.
 */
package com.welnolix.compose.single_product.bottom_sheets

import com.welnolix.compose.main_deal.bottom_sheets.layout.BaseBottomSheetData
import kotlin.reflect.KFunction
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
data class ConfigurableProductCallbackData(
    override val isCloseVisible: Boolean = true,
    override val isSaveVisible: Boolean = true,
    override val item: ConfigurableProductBundleData,
    val actionSuccess: @RawValue KFunction<Unit>? = null,
) : BaseBottomSheetData(isCloseVisible, isSaveVisible, item)
