/*
 * Supplies a bottom sheet handler that takes the sheet data and ignores it.
 */
package com.peltatro.cart.cart

import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBottomSheetData

internal val cartDataFlowSheetHandler = { _: ConfigurableProductBottomSheetData -> }
