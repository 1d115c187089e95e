/*
 * Carries a navigation request as an Effect: destination string, argument Bundle, target
 * controller type, optional NavOptions and extras, and a pop-back-stack flag.
 */
package com.welnolix.arthas.compose

import android.os.Bundle
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.welnolix.arthas.view_model.Effect

/**
 * The default Bundle expression runs on each construction, so every instance built without one
 * gets its own empty Bundle.
 */
data class NavigationTo(
    val destination: String,
    val bundle: Bundle = Bundle(),
    val navControllerType: NavControllerType = NavControllerType.Main,
    val navOptions: NavOptions? = null,
    val navigatorExtras: Navigator.Extras? = null,
    val popBackstack: Boolean = false
) : Effect
