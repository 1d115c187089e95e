/*
 * Converts a Dp to pixels with the composition's LocalDensity; the inner toPx resolves to
 * Density.toPx, so it does not call itself.
 */
package com.welnolix.feature.common.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun Dp.toPx(): Float {
    return with(LocalDensity.current){
        this@toPx.toPx()
    }
}
