/*
 * Draws a 36dp tall strip with 4dp rounded top corners and square bottom corners, showing a
 * discount label pinned to the right and, when the timer is enabled, a clock icon followed by the
 * time text in the space left of the label. The status type picks the background and text colors:
 * TimedOut gets one pair, every other status gets another. The icon tint does not change with the
 * status.
 */
package com.welnolix.compose.cart_item.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.product_slider.ProductStatusType

/**
 * Both strings are shown as given, each kept to one line and cut with an ellipsis when too long.
 */
@Composable
fun CartItemTimer(
    discount: String,
    time: String,
    isTimerVisible: Boolean,
    statusType: ProductStatusType
) {
    // TimedOut uses a primaryVariant background with onSecondary text, and any other status uses
    // an onPrimary background with primary text.
    val backgroundColor = if (statusType == ProductStatusType.TimedOut){
        MaterialTheme.colors.primaryVariant
    } else {
        MaterialTheme.colors.onPrimary
    }
    val textColor = if (statusType == ProductStatusType.TimedOut){
        MaterialTheme.colors.onSecondary
    } else {
        MaterialTheme.colors.primary
    }
    // SrcAtop paints the tint only over the icon's own pixels, keeping its shape while replacing
    // its colors.
    val icTint = ColorFilter.tint(color = MaterialTheme.colors.onSecondary, blendMode = BlendMode.SrcAtop)

    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .clip(
                shape = MaterialTheme.shapes.medium.copy(
                    topStart = CornerSize(4.dp),
                    topEnd = CornerSize(4.dp),
                    bottomEnd = CornerSize(0.dp),
                    bottomStart = CornerSize(0.dp)
                )
            )
            .background(backgroundColor)
    ) {
        val (label, timer) = createRefs()
        Text(
            text = discount,
            modifier = Modifier.constrainAs(label){
                // The label is linked only at its end, so it keeps its natural width and the timer
                // gets whatever width remains.
                end.linkTo(parent.end, margin = 8.dp)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            color = textColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h4
        )
        // When hidden, the timer ref is never constrained, so only the right-aligned label
        // appears.
        if (isTimerVisible) {
            ConstraintLayout(
                modifier
                = Modifier
                .constrainAs(timer) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start, margin = 8.dp)
                    end.linkTo(label.start, margin = 8.dp)
                    // The width spans from 8dp after the parent start to 8dp before the label, so
                    // a longer discount shrinks the timer area instead of overlapping it.
                    width = Dimension.fillToConstraints
                }
            ) {
                val (timerText, clock) = createRefs()
                Text(
                    text = time,
                    modifier = Modifier.constrainAs(timerText) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // The time text starts 4dp after the icon and stretches to the end, so the
                        // ellipsis only applies past that span.
                        start.linkTo(clock.end, margin = 4.dp)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    },
                    color = textColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.h4
                )

                Image(
                    painter = painterResource(id = R.drawable.ic_clock_circlepath),
                    contentDescription = null,
                    modifier = Modifier.constrainAs(clock){
                        // With both top and bottom linked, the 2dp top margin moves the icon about
                        // 1dp below center.
                        top.linkTo(parent.top, margin = 2.dp)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                    },
                    colorFilter = icTint
                )
            }
        }
    }
}
