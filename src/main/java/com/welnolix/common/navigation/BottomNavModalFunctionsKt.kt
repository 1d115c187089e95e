/*
 * A composable that builds a BottomSheetNavigator on a modal sheet state that starts hidden. By
 * default it skips the half-expanded state and uses a spring animation.
 */
package com.welnolix.common.navigation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi

@OptIn(ExperimentalMaterialNavigationApi::class)
@ExperimentalMaterialApi
@Composable
fun rememberBottomSheetNavigator(
    skipHalfExpanded: Boolean = true,
    animationSpec: AnimationSpec<Float> = SpringSpec()
): BottomSheetNavigator {
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, animationSpec,
        skipHalfExpanded = skipHalfExpanded)
    // Because remember has no keys, the navigator built on first composition is reused even if a
    // new sheetState is produced later.
    return remember {
        BottomSheetNavigator(sheetState = sheetState)
    }
}
