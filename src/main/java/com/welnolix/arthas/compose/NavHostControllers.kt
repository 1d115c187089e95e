package com.welnolix.arthas.compose

import androidx.navigation.NavHostController
import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi

/**
 * Holds desired state of bottom vs main navigation stack.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
data class NavHostControllers(
    val main: NavHostController,
    val bottom: NavHostController? = null,
    val target: NavHostController,
    val bottomSheetNavigator: BottomSheetNavigator,
)
