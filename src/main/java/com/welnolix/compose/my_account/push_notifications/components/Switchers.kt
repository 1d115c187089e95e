/*
 * Draws a display-only switch whose checked state comes wholly from the caller; it changes
 * position only when a new isEnabled value is passed in.
 */
package com.welnolix.compose.my_account.push_notifications.components

import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.welnolix.compose.theme.CustomSwitchTheme

@Composable
fun Switcher(isEnabled: Boolean) {

    CustomSwitchTheme {

        // Toggling only reflects the given state; the change itself is ignored
        val onCheckedChange = remember(isEnabled) {
            { _: Boolean -> }
        }

        // The default switch colours are resolved inside the CustomSwitchTheme content, so they
        // follow whatever theme that wrapper supplies.
        Switch(
            checked = isEnabled,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors()
        )
    }
}
