/*
 * Layout callback that converts a layout's measured pixel height into dp with the supplied
 * density, then writes it into shared Compose state.
 */
package com.peltatro.search.search.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class HeightTracker(
    private val heightIs: MutableState<Dp>,
    private val localDensity: Density,
) : (LayoutCoordinates) -> Unit {
    // Stores the measured height in dp, reduced by 16dp.
    override fun invoke(coordinates: LayoutCoordinates) {
        // The pixels are divided by density, so 480px at density 3.0 gives 160dp, stored as 144dp.
        heightIs.value = with(localDensity) { coordinates.size.height.toDp() } - 16.dp
    }
}
