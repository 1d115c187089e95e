/*
 * Lays out one product description as a full-width column with 16dp side padding. The item's
 * description text comes first, then a 16dp gap, then a separator.
 */
package com.welnolix.compose.single_deal.descriptions.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welnolix.compose.my_account.language_switcher.components.Separator
import com.welnolix.compose.single_deal.descriptions.SingleProductDescriptionItem
import com.welnolix.compose.single_deal.descriptions.components.SingleDealDescription

/**
 * Both slots have defaults, so a caller can swap the text or the separator and still keep the
 * padding and spacing.
 */
@Composable
fun SingleDealDescriptionLayout(
    item: SingleProductDescriptionItem,
    description: @Composable (String) -> Unit = { SingleDealDescription(it) },
    separator: @Composable () -> Unit = { Separator() },
) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, end = 16.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    description(item.description)

    // The Spacer has no size of its own, so its top padding alone makes the 16dp gap.
    Spacer(modifier = Modifier.padding(top = 16.dp))
    separator()
}
