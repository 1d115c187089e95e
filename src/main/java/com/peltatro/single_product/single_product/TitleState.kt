/*
 * Carries a title string as a State, with value equality from the data class.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.view_model.State

data class TitleState(val title : String) : State
