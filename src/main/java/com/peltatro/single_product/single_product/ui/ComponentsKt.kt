/*
 * Draws a 76dp-tall product toolbar: a centered title of at most two lines, an optional back
 * button on the left, an optional share button on the right, and a 1dp divider along the bottom.
 * ConstraintLayout places every piece. The side buttons are centered on the title, not on the
 * parent. Taps are passed to the item's callbacks.
 */
package com.peltatro.single_product.single_product.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.my_account.header.components.ResourceImage
import com.welnolix.style.ui.theme.greyRain

@Composable
fun Toolbar(item: SingleProductToolBarItem) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(76.dp)
    ) {

        // All four references are created even when a button is hidden, but only composables that
        // call constrainAs are placed.
        val (title, back, divider, share) = createRefs()

        Text(
            modifier = Modifier.constrainAs(title) {
                // The 54dp insets on both sides leave room for a 30dp button plus its 8dp margin
                // (38dp), with 16dp to spare. The title keeps the same centered position whether
                // or not either button is visible.
                start.linkTo(parent.start, 54.dp)
                top.linkTo(parent.top)
                end.linkTo(parent.end, 54.dp)
                bottom.linkTo(parent.bottom)
                // fillToConstraints limits the width to the space between those insets, so a long
                // title wraps to two lines and then ellipsizes instead of widening into the
                // buttons.
                width = Dimension.fillToConstraints
            },
            text = item.title,
            color = Color.Black,
            style = MaterialTheme.typography.h3,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )

        if (item.isBackVisible) {
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .constrainAs(back) {
                        start.linkTo(parent.start, 8.dp)
                        // Linking top and bottom to the title centers the button on the title's
                        // height, even when the title wraps to two lines.
                        top.linkTo(title.top)
                        bottom.linkTo(title.bottom)
                    }
                    .clickable {
                        item.onBackClick()
                    },
                Alignment.Center
            ) {
                ResourceImage(R.drawable.ic_back, null)
            }
        }

        if (item.isShareVisible) {
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .constrainAs(share) {
                        end.linkTo(parent.end, 8.dp)
                        top.linkTo(title.top)
                        bottom.linkTo(title.bottom)
                    }
                    .clickable {
                        item.onShareClick()
                    },
                Alignment.Center
            ) {
                ResourceImage(R.drawable.ic_share, null)
            }
        }

        Box(
            Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(greyRain)
                .constrainAs(divider) {
                    // With full width and only its bottom linked, the divider stays on the
                    // toolbar's bottom edge no matter which buttons are shown.
                    bottom.linkTo(parent.bottom)
                }
        )

    }
}
