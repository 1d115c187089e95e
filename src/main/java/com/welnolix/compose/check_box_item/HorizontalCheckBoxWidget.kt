/*
 * Renders one checkbox-style row: an icon picked by the item's selection state, then a text label,
 * and an optional red error line beneath. The widget keeps no state of its own. Tapping the icon
 * only reports the flipped selection through the item's state callback. So the icon changes only
 * once the caller passes in an item whose state holds the new value.
 */
package com.welnolix.compose.check_box_item

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun HorizontalCheckBoxWidget(
    item: HorizontalCheckBoxItem
){
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the icon is clickable, not the label or the row. For example, with isSelected
            // true, a tap sends false along with item.key.
            Icon(
                painter =  painterResource(if (item.state.isSelected) item.state.selectedIcon else item.state.unselectedIcon),
                contentDescription = "",
                modifier = Modifier.clickable {
                    item.state.onValueChange(
                        !item.state.isSelected,
                        item.key,
                        ""
                    )
                },
                tint = MaterialTheme.colors.onPrimary
            )
            Text(
                text = item.text,
                modifier = Modifier.padding(8.dp),
                style = MaterialTheme.typography.h5.copy(
                    color = Color.Black
                )
            )

        }
        // The error line is drawn only when hasError is true, indented 16 dp under the row.
        if (item.hasError) {
            androidx.compose.material3.Text(
                text = item.errorMessage,
                modifier = Modifier.padding(start = 16.dp, top = 4.dp),
                color = Color.Red,
                fontSize = 12.sp
            )
        }

    }
}
