/*
 * State flag telling the screen whether to show the buy button.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.view_model.State

data class BuyButtonState(val isVisible: Boolean) : State
