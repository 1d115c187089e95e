/*
 * Effect asking to pop the back stack of a chosen navigation controller.
 */
package com.welnolix.arthas.compose.base

import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.view_model.Effect

data class PopBackStack(val navControllerType: NavControllerType) : Effect
