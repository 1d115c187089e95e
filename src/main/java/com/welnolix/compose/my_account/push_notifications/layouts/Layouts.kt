/*
 * Stores the Label and Description renderers as composable lambda values, so callers can pass them
 * around or swap them.
 */
package com.welnolix.compose.my_account.push_notifications.layouts

import androidx.compose.runtime.Composable

import com.welnolix.compose.my_account.language_switcher.components.Label
import com.welnolix.compose.my_account.push_notifications.components.Description

/**
 * Label is reused from the language_switcher components.
 */
internal val LayoutsLabelLambda: @Composable (String) -> Unit = { _label ->
    Label(_label)
}

internal val LayoutsDescriptionLambda: @Composable (String) -> Unit = { _description ->
    Description(_description)
}
