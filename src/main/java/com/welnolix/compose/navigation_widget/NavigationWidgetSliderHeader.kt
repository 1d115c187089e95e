/*
 * Draws a slider's header row by passing the label, button text and optional click callback on to
 * ImageWithTextSliderHeader.
 */
package com.welnolix.compose.navigation_widget

import androidx.compose.runtime.Composable
import com.welnolix.compose.navigation_widget.components.ImageWithTextSliderHeader

@Composable
internal fun NavigationWidgetSliderHeader(
    label: String,
    buttonText: String,
    index: Int,
    function: (() -> Unit)?,
) {
    ImageWithTextSliderHeader(label = label, buttonText = buttonText, onHeaderClick = function)
}
