/*
 * Lays the contact out as a full-width horizontal row: a 24 dp icon, then the title 16 dp to its
 * right, both centred vertically. A tap passes back the position it was given, not the item, so
 * the caller decides what the tap does.
 */
package com.welnolix.feature.common.bottom_sheets.need_help.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welnolix.compose.need_help.ContactItem

/**
 * One row of the need-help list: the contact's icon and title. A tap reports the row's position.
 * Icons are tinted with the theme's text colour unless darkModeIconDisable is false.
 */
@Composable
internal fun ContactItem(position: Int, item: ContactItem, onClick: (Int) -> Unit) {
    // Clickable comes before padding in the chain, so the 16 by 12 dp padding is part of the touch
    // target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(position) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title doubles as the content description, so screen readers read the icon with the
        // same text. With darkModeIconDisable false, the drawable keeps its own colours.
        Image(
            painter = painterResource(id = item.icon),
            contentDescription = item.title,
            modifier = Modifier.size(24.dp),
            colorFilter = if (item.darkModeIconDisable) ColorFilter.tint(MaterialTheme.colors.onPrimary) else null
        )
        // Uses onPrimary, the same colour the icon tint applies, so a tinted icon matches its
        // title.
        Text(
            text = item.title,
            modifier = Modifier.padding(start = 16.dp),
            color = MaterialTheme.colors.onPrimary
        )
    }
}
