/*
 * Draws a label on a single centered line inside a full-width, 42 dp tall strip filled with
 * mustard and clipped to the theme's medium shape.
 */
package com.welnolix.compose.main_deal.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.style.ui.theme.mustard

@Composable
fun MainDealProductItemsLeft(
    label: AnnotatedString,
    statusType: ProductStatusType
) {
    val color = MaterialTheme.colors.onBackground
    // Clip comes before background, so the mustard fill is painted inside the clipped shape rather
    // than as an unclipped rectangle.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(42.dp)
        .clip(MaterialTheme.shapes.medium)
        .background(mustard),
        contentAlignment = Alignment.Center) {
        // With softWrap off and maxLines 1, a long label stays on one line and ends with an
        // ellipsis instead of growing the box.
        Text(
            text = label,
            modifier = Modifier,
            color = color,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.typography.h5,
        )
    }
}
