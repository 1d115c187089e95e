/*
 * Declares a composable function whose body emits nothing when composed.
 */
package com.welnolix.compose.single_deal.single_strip_widget

import androidx.compose.runtime.Composable

@Composable
fun SingleDealWidget() {
}
