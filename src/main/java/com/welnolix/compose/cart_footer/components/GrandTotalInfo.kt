/*
 * Shows a collapsible breakdown of grand-total lines: a one-line heading with a tinted arrow
 * toggle and, when expanded, one label/price row for each entry. A single remembered boolean
 * drives both which arrow icon is drawn and whether the list is visible, and tapping the arrow
 * flips it. PriceRow lays out each entry with the price pinned to the right and the label taking
 * the rest of the width.
 */
package com.welnolix.compose.cart_footer.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R

@Composable
fun BaseGrandTotalInfo(
    items: List<GrandTotalData>
) {
    // Starts collapsed and is held only inside this composable, so callers cannot open it from
    // outside, and it resets if the composable leaves composition.
    var expandState by remember { mutableStateOf(false) }

    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        // All refs are created up front, so the arrow can be constrained against the label and the
        // label against the arrow, whichever is declared first.
        val (label, arrow, expandContent) = createRefs()

        // Collapsed shows the down arrow and expanded shows the up arrow.
        val arrowImagePainter = painterResource(id = if (!expandState) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up)

        Image(
            painter = arrowImagePainter,
            contentDescription = "",
            modifier = Modifier
                .constrainAs(arrow) {
                    top.linkTo(label.top)
                    bottom.linkTo(label.bottom)
                    end.linkTo(parent.end)
                }
                .clickable {
                    // Only the arrow responds to taps, not the heading text.
                    expandState = !expandState
                },
            colorFilter = ColorFilter.tint(
                color = MaterialTheme.colors.primaryVariant,
                blendMode = BlendMode.SrcAtop
            )
        )

        Text(
            text = LocalContext.current.getString(R.string.grand_total_info),
            modifier = Modifier.constrainAs(label) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(arrow.start)
                // The label spans from the parent start to the arrow's start, so a long heading is
                // cut off with an ellipsis instead of running under the arrow.
                width = Dimension.fillToConstraints
            },
            color = MaterialTheme.colors.onBackground,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.body1
        )

        AnimatedVisibility(
            visible = expandState,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(expandContent) {
                    // Leaves a 4dp gap under the heading, and the bottom link to the parent lets
                    // the layout grow with the expanded rows.
                    top.linkTo(label.bottom, margin = 4.dp)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            enter = fadeIn()
        ) {
            // While collapsing, AnimatedVisibility still composes this content during its exit,
            // but expandState is already false, so the rows are swapped for the Spacer at once
            // instead of fading out.
            if (expandState) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // An empty list gives an empty column, so expanding shows only the gap below
                    // the heading.
                    items.forEach { grandTotalData ->
                        PriceRow(label = grandTotalData.label, price = grandTotalData.value)
                    }
                }
            } else {
                Spacer(modifier = Modifier.constrainAs(expandContent) {
                    top.linkTo(label.bottom)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                })
            }
        }
    }
}

@Composable
private fun PriceRow(
    label: String,
    price: String,
) {
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        val (lab, pr) = createRefs()

        // The price keeps its natural width, and the label's end is tied to the price's start so
        // that the label fills whatever width is left.
        Text(
            text = price,
            modifier = Modifier.constrainAs(pr) {
                top.linkTo(lab.top)
                bottom.linkTo(lab.bottom)
                end.linkTo(parent.end)
            },
            color = MaterialTheme.colors.onBackground,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h4.copy(fontWeight = FontWeight.SemiBold)
        )

        Text(
            text = label,
            modifier = Modifier.constrainAs(lab) {
                // The 8dp top margin is what spaces one row from the next inside the column.
                top.linkTo(parent.top, margin = 8.dp)
                start.linkTo(parent.start)
                end.linkTo(pr.start)
                width = Dimension.fillToConstraints
            },
            color = MaterialTheme.colors.onBackground,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.body1
        )
    }
}
