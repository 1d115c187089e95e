/*
 * Renders one line of text saying how many items a cart holds. The count picks the singular or
 * plural wording from the items_label plural resource, and long text is cut with an ellipsis.
 */
package com.welnolix.compose.cart_item_number

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.welnolix.compose.R

/**
 * Constant tagging this widget type; its value equals its own name.
 */
const val TYPE_CART_ITEM_NUMBER_WIDGET = "TYPE_CART_ITEM_NUMBER_WIDGET"

@Composable
fun CartItemNumberWidget(item: CartItemNumberData) {
    Box(
        modifier = Modifier
            .padding(top = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val context = LocalContext.current
            // The count is passed twice: the first use picks the plural form for the current
            // locale, and the second fills that form's format argument. For example, in English 1
            // selects the "one" form and 3 the "other" form.
            val items =
                context.resources.getQuantityString(
                    R.plurals.items_label,
                    item.itemNumber,
                    item.itemNumber
                )
            // One line with Ellipsis overflow keeps the label at a fixed height, ending it with an
            // ellipsis if it exceeds the full width.
            Text(
                text = items,
                modifier = Modifier.fillMaxWidth(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.h4
            )
        }
    }
}
