/*
 * Draws a small tilted red badge that holds one line of label text.
 */
package com.welnolix.compose.search_autocomplete.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welnolix.style.ui.theme.redVeinsBlood

@Composable
fun SearchAutoCompleteDisabled(label: String) {
    // Rotation comes first in the chain, so the whole 70 by 26 dp rounded red box turns 15 degrees
    // counterclockwise, and its clip also bounds the child text.
    Box(
        modifier = Modifier
            .rotate(-15f)
            .width(70.dp).height(26.dp)
            .clip(shape = MaterialTheme.shapes.medium)
            .background(color = redVeinsBlood),
        contentAlignment = Alignment.Center
    ) {
        // The 130 dp width cannot exceed the 70 dp the box allows, so a long label is centred and
        // ellipsized on one line at 10 sp in the theme's primary colour.
        Text(
            text = label,
            modifier = Modifier.width(130.dp),
            color = MaterialTheme.colors.primary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h6.copy(fontSize = 10.sp),
        )
    }
}
