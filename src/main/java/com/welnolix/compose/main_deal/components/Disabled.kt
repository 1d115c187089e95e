/*
 * Draws a tilted, rounded badge with one centered line of text.
 */
package com.welnolix.compose.main_deal.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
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

import com.welnolix.style.ui.theme.redVeinsBlood

@Composable
fun MainDealDisabled(
    label: String
) {
    // Modifier order matters here. rotate comes first, so the whole 210 by 50 dp box turns -15
    // degrees. clip comes before background, so the redVeinsBlood fill takes the theme's medium
    // shape.
    Box(
        modifier = Modifier
            .rotate(-15f)
            .width(210.dp)
            .height(50.dp)
            .clip(MaterialTheme.shapes.medium)
            .background(redVeinsBlood),
        contentAlignment = Alignment.Center
    ) {
        // The text fills the box width so TextAlign.Center centers it. Labels too long for one h1
        // line end in an ellipsis rather than wrapping.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = label,
            color = MaterialTheme.colors.primary,
            style = MaterialTheme.typography.h1,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center
        )
    }
}
