/*
 * Singleton Effect asking for the keyboard; it carries no data.
 */
package com.welnolix.arthas.compose

import com.welnolix.arthas.view_model.Effect

object ShowKeyboard : Effect
