/*
 * State joining a grand total kept as ready text, its line items, and a verification flag.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.cart_footer.components.GrandTotalData

data class TotalsState(
    val grandTotal: String,
    val items: List<GrandTotalData>,
    val isVerified: Boolean
) : State
