/*
 * Shows a Material dropdown of whole quantities from 1 to maxQuantity. The caller owns the open
 * state: it passes isExpanded in and must reset it in onDismiss or after onItemClick.
 */
package com.welnolix.compose.quantity_drop_down

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun QuantityDropDownWidget(
    maxQuantity: Int,
    isExpanded: Boolean,
    onItemClick: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    DropdownMenu(
        expanded = isExpanded,
        onDismissRequest = { onDismiss() },
        modifier = Modifier
            .width(100.dp)
            .heightIn(min = 0.dp, max = 200.dp)
            .background(MaterialTheme.colors.background)
    ) {
        // The range is inclusive, so maxQuantity 3 gives items 1, 2 and 3. Zero or a negative
        // value gives an empty menu.
        for (quantity in 1..maxQuantity) {
            // Each lambda captures its own quantity, so the third item calls onItemClick(3).
            // Clicking alone does not close the menu.
            DropdownMenuItem(onClick = { onItemClick(quantity) }) {
                Text(
                    text = quantity.toString(),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
