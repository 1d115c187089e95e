/*
 * Stateless singleton Effect, so all emissions refer to the same instance.
 */
package com.welnolix.arthas.compose

import com.welnolix.arthas.view_model.Effect

object HideKeyboard : Effect
