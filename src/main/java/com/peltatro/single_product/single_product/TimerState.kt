/*
 * Wraps one SingleDealTimerItem so it can be used wherever a State is expected.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.single_deal.timers.SingleDealTimerItem

data class TimerState(val data : SingleDealTimerItem) : State
