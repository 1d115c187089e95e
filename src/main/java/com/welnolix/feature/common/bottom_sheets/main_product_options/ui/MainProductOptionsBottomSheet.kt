/*
 * Shows the main product options sheet by reading a BaseBottomSheetData from the "EXTRA_DATA"
 * bundle entry, and closes it by popping the main back stack.
 */
package com.welnolix.feature.common.bottom_sheets.main_product_options.ui

import android.os.Bundle

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable

import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.compose.main_deal.bottom_sheets.layout.BaseBottomSheetData
import com.welnolix.compose.main_deal.bottom_sheets.layout.BaseMainOptionLayout

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MainProductOptionsBottomSheet(bundle: Bundle, navController: NavHostControllers) {
    // A missing EXTRA_DATA entry makes the !! throw during composition.
    BaseMainOptionLayout(bundle.getParcelable<BaseBottomSheetData>("EXTRA_DATA")!!, onClose = {
        navController.main.popBackStack()
    })
}
