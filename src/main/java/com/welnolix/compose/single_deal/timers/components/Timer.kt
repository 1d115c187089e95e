/*
 * Draws a full-width rounded banner that centres a tinted clock icon beside a one-line time
 * string, and emits nothing while hidden. The banner's background colour comes from the product
 * status, and the icon and text share the theme's primary colour.
 */
package com.welnolix.compose.single_deal.timers.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstraintLayout
import com.welnolix.compose.R
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.style.ui.theme.baseCornerRadius

internal const val SINGLE_DEAL_TIMER_TEXT = "SINGLE_DEAL_TIMER_TEXT"

@Composable
fun SingleDealTimer(
    time: String,
    isVisible: Boolean,
    statusType: ProductStatusType
) {
    val primaryColor = MaterialTheme.colors.primary
    // SoldOut and TimedOut share the primaryVariant background; every other status, including any
    // added later, falls to onPrimary.
    val backgroundColor = when (statusType) {
        ProductStatusType.SoldOut,
        ProductStatusType.TimedOut -> MaterialTheme.colors.primaryVariant
        else -> MaterialTheme.colors.onPrimary
    }
    // SrcAtop paints the primary colour only where the icon's own pixels are opaque, so the
    // drawable keeps its shape but loses its original colours.
    val tintBlendModeColorFilter = ColorFilter.tint(
        color = primaryColor,
        blendMode = BlendMode.SrcAtop
    )

    // When isVisible is false no layout node is emitted, so the timer takes no space in its
    // parent.
    if (isVisible) {
        // Background and shadow both use the theme's large shape so their outlines match; the
        // shadow elevation reuses baseCornerRadius as its value.
        Modifier
            .fillMaxWidth()
            .background(
                color = backgroundColor,
                shape = MaterialTheme.shapes.large
            )
            .shadow(
                elevation = baseCornerRadius,
                shape = MaterialTheme.shapes.large
            )
            .let { modifier ->
                ConstraintLayout(
                    modifier = modifier
                ) {
                    val (counterElement) = createRefs()
                    // Linking all four edges of the single reference to the parent centres the row
                    // both ways inside the banner.
                    Modifier
                        .constrainAs(counterElement) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .let {
                            Row(
                                modifier = it,
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // A null contentDescription leaves the icon out of accessibility
                                // output, so only the time text is announced.
                                Image(
                                    painter = painterResource(id = R.drawable.ic_clock_circlepath),
                                    colorFilter = tintBlendModeColorFilter,
                                    contentDescription = null
                                )
                                // maxLines 1 with an ellipsis cuts a long time string instead of
                                // wrapping, so the banner stays one h3 line tall.
                                Text(
                                    text = time,
                                    style = MaterialTheme.typography.h3,
                                    color = primaryColor,
                                    overflow = TextOverflow.Ellipsis,
                                    textAlign = TextAlign.Center,
                                    maxLines = 1
                                )
                            }
                        }
                }
            }
    }
}
