package com.welnolix.compose.navigation_widget.layouts

import androidx.compose.runtime.Composable

import com.welnolix.compose.navigation_widget.components.Title

/**
 * Holds the shared composable lambda that renders a label as a title.
 */
object ComposableSingletonsLayouts {
    /**
     * Callers share this single instance rather than allocating a lambda each time.
     */
    internal var label: @Composable (String) -> Unit = { label: String -> Title(label) }
}
