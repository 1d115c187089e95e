/*
 * Draws round discount badges in two variants: a flat 40dp circle filled with the theme's
 * secondary color, and a 44dp gradient circle that can be scaled and whose colors depend on the
 * product status. Both stack an optional label above the discount text, with each line centered,
 * kept to one line and cut with an ellipsis. Neither keeps any state, and all colors and type
 * styles are read from MaterialTheme when composed.
 */
package com.welnolix.compose.product_slider.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welnolix.compose.product_slider.ProductStatusType

/**
 * Takes no status, so this badge looks the same whatever the product state is.
 */
@Composable
fun ProductItemCircleDiscount(
    label: String,
    discount: String,
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colors.secondary),
        contentAlignment = Alignment.TopStart
    ) {
        // The Column is the same size as the circle, so Arrangement.Center centers the text lines
        // vertically inside it.
        Column(
            modifier = Modifier
                .width(40.dp)
                .height(40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // With an empty label only the discount line is drawn and it sits in the middle of the
            // circle. With a label, the two lines are centered as a pair.
            if (label.isNotEmpty()) {
                // Horizontal centering comes from fillMaxWidth plus TextAlign.Center, not from the
                // Column's Start alignment.
                Text(
                    text = label,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colors.onBackground,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            Text(
                text = discount,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colors.onBackground,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

@Composable
fun ProductItemDiscount(
    label: String,
    discount: String,
    statusType: ProductStatusType,
    scale: Float = 1f,
) {
    // SoldOut and TimedOut give two identical primaryVariant colors, so the gradient draws as one
    // flat color. Every other status fades from secondary at the top to secondaryVariant at the
    // bottom.
    val colors = if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut) {
        listOf(MaterialTheme.colors.primaryVariant, MaterialTheme.colors.primaryVariant)
    } else {
        listOf(MaterialTheme.colors.secondary, MaterialTheme.colors.secondaryVariant)
    }
    // Uses the same status test as the background colors, so the two checks must be changed
    // together.
    val textColor = if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut) {
        MaterialTheme.colors.onSecondary
    } else {
        MaterialTheme.colors.onBackground
    }
    // Scaling affects only how the badge is drawn, not the space it takes up. For example, a scale
    // of 1.2f draws the 44dp circle at about 52.8dp while its layout stays at 44dp.
    Box(
        modifier = Modifier.scale(scale = scale),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(
                    Brush.verticalGradient(
                        colors = colors
                    )
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .width(44.dp)
                    .height(44.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                if (label.isNotEmpty()) {
                    // Starts from the h4 style and changes only its size to 12sp, so the other h4
                    // settings still apply.
                    Text(
                        text = label,
                        modifier = Modifier.fillMaxWidth(),
                        color = textColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.h4.copy(fontSize = 12.sp),
                    )
                }

                Text(
                    text = discount,
                    modifier = Modifier.fillMaxWidth(),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.h4.copy(fontSize = 12.sp),
                )
            }
        }
    }
}
