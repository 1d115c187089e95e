/*
 * Effect signalling a system back press for a chosen navigation controller.
 */
package com.welnolix.arthas.compose.base

import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.view_model.Effect

data class SystemBackPress(val navControllerType: NavControllerType) : Effect
