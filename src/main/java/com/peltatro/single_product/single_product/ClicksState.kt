/*
 * State carrying one flag, disableClick, for whether clicks should be blocked.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.view_model.State

data class ClicksState(val disableClick: Boolean) : State
