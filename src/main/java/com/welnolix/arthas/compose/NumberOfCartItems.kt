/*
 * Effect carrying the cart item count as a String rather than a number.
 */
package com.welnolix.arthas.compose

import com.welnolix.arthas.view_model.Effect

data class NumberOfCartItems(val count: String) : Effect
