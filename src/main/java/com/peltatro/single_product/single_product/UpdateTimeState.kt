/*
 * Carries a time string as a State; equality compares only that string.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.view_model.State

data class UpdateTimeState(val time : String) : State
