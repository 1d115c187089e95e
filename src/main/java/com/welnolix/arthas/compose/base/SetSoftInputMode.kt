/*
 * Effect carrying an integer soft input mode to be set.
 */
package com.welnolix.arthas.compose.base

import com.welnolix.arthas.view_model.Effect

data class SetSoftInputMode(val mode: Int) : Effect
