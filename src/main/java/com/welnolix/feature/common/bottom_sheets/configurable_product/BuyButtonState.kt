/*
 * Holds only whether the buy button is visible, as a State value.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product

import com.welnolix.arthas.view_model.State

data class BuyButtonState(
    val isVisible: Boolean
) : State
