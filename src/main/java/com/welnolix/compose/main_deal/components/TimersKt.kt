/*
 * Draws a full-width header bar, 40dp high with rounded top corners, showing a label as one line
 * of bold h3 text. The product status picks the colors: SoldOut and TimedOut use one background
 * and text color pair, and every other status uses another. Both colors are chosen by the same
 * test, so they always switch together.
 */
@file:JvmName("TimersKt")

package com.welnolix.compose.main_deal.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun MainHeader(label: String, statusType: ProductStatusType) {
    // Background is primaryVariant for SoldOut or TimedOut and onPrimary otherwise; this matches
    // the color MainDealTitle gives its text.
    val color = if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut) {
        MaterialTheme.colors.primaryVariant
    } else {
        MaterialTheme.colors.onPrimary
    }
    // Text color uses the same status test as the background, so each background keeps its own
    // text color.
    val textColor = if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut) {
        MaterialTheme.colors.onSecondary
    } else {
        MaterialTheme.colors.primary
    }
    // Clip comes before background so the fill follows the shape: 4dp radius on the top corners
    // and square bottom corners, suiting a bar that sits above other content.
    val modifier = Modifier
        .fillMaxWidth()
        .height(40.dp)
        .clip(MaterialTheme.shapes.medium.copy(topStart = CornerSize(4.dp), topEnd = CornerSize(4.dp), bottomEnd = CornerSize(0.dp), bottomStart = CornerSize(0.dp)))
        .background(color)

    ConstraintLayout(modifier) {
        val (timerLabel) = createRefs()
        Text(
            label,
            Modifier.constrainAs(timerLabel) {
                // The start and end links with 16dp margins, plus the top and bottom links to the
                // parent, center the label horizontally and vertically inside the bar.
                start.linkTo(parent.start, 16.dp)
                end.linkTo(parent.end, 16.dp)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            color = textColor,
            fontWeight = FontWeight.Black,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h3
        )
    }
}
