/*
 * Draws round discount badges for product items with Jetpack Compose. Each badge stacks an
 * optional label line above the discount text, both centered and cut to one line with an ellipsis.
 * The larger badge takes its colors from the product status and hides itself when there is no
 * discount. The smaller badge always draws and uses fixed colors. All colors and the larger
 * badge's text style come from MaterialTheme, so both composables must run inside a theme.
 */
package com.welnolix.compose.main_deal.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welnolix.compose.product_slider.ProductStatusType

/**
 * Draws a 56dp circle with a gradient fill. SoldOut and TimedOut get muted colors; every other
 * status gets the secondary palette. If discount is empty, nothing is drawn, even when label has
 * text.
 */
@Composable
fun MainDealDiscount(label: String, discount: String, statusType: ProductStatusType) {

    // For SoldOut or TimedOut, both gradient stops are primaryVariant, so the circle looks flat.
    // Any other status fades from secondary at the top to secondaryVariant at the bottom.
    val backgrounds: List<Color> = if (
        statusType == ProductStatusType.SoldOut
        ||
        statusType == ProductStatusType.TimedOut
    ) {
        listOf(
            MaterialTheme.colors.primaryVariant,
            MaterialTheme.colors.primaryVariant
        )
    } else {
        listOf(
            MaterialTheme.colors.secondary,
            MaterialTheme.colors.secondaryVariant,
        )
    }


    // Uses the same status test as backgrounds, so a status added to one check must be added to
    // the other to keep text and fill matched.
    val textColor: Color = if (
        statusType == ProductStatusType.SoldOut
        ||
        statusType == ProductStatusType.TimedOut
    ) {
        MaterialTheme.colors.onSecondary
    } else {
        MaterialTheme.colors.onBackground
    }

    if (discount.isNotEmpty()) {
        // The Column fills the whole box, so the TopStart content alignment has no visible effect.
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape)
                .background(
                    brush = Brush.verticalGradient(
                        colors = backgrounds
                    )
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Vertical centering keeps one or two lines in the middle of the circle. Each Text
            // fills the width and centers itself, which is why Alignment.Start does not shift it.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // With an empty label, only the discount line is drawn, and it sits centered on
                // its own.
                if (label.isNotEmpty()) {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = label,
                        color = textColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.h6
                    )
                }
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = discount,
                    color = textColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.h6
                )
            }
        }
    }

}

/**
 * Unlike MainDealDiscount, this badge takes no status and does not check for an empty discount. It
 * always draws a 40dp circle filled with secondary, with text in onBackground.
 */
@Composable
fun ProductItemCircleDiscount(label: String, discount: String) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(
                color = MaterialTheme.colors.secondary,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The explicit 40dp by 40dp size matches the Box, so vertical centering works across the
        // whole circle.
        Column(
            modifier = Modifier
                .width(40.dp)
                .height(40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            if (label.isNotEmpty()) {
                // A fixed 11sp bold size replaces the h6 style so two lines fit inside 40dp.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = label,
                    color = MaterialTheme.colors.onBackground,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Long discount text is cut to a single line with an ellipsis instead of wrapping.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = discount,
                color = MaterialTheme.colors.onBackground,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

}
