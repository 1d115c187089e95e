/*
 * Labels for a disabled deal; typed Any, they default to string resource ids.
 */
package com.welnolix.compose.single_deal.disabled

import com.welnolix.compose.R

data class SingleDealDisableData(
    val soldOutLabel: Any = R.string.sold_out,
    val timedOutLabel: Any = R.string.timed_out
)
