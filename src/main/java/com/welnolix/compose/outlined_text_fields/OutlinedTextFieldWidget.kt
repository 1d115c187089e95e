/*
 * Composable entry point that renders an item through OutlinedErrorTextField.
 */
package com.welnolix.compose.outlined_text_fields

import androidx.compose.runtime.Composable

@Composable
fun OutlinedTextFieldWidget(item: OutlinedTextFieldItem) {
    OutlinedErrorTextField(item)
}
