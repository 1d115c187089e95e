/*
 * Draws one tappable category tile, a tall card with a square remote picture near the top and the
 * title centered over a stretched arc drawing along the bottom, passing taps on to the item's
 * callback with its key; the file-level opt-in lets the file use Glide's experimental Compose API.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.welnolix.compose.list_categories

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.glide.RemoteImage

@Composable
fun ListCategoryWidget(item: ListCategoryWidgetItem) {
    // aspectRatio(0.6f) makes the height equal to width divided by 0.6, so a 100dp-wide card is
    // about 166.7dp tall.
    Card(
        modifier = Modifier
            .aspectRatio(0.6f)
            .background(
                color = MaterialTheme.colors.primary,
                shape = MaterialTheme.shapes.medium
            ),
        elevation = 4.dp
    ) {
        // The click handler sits on the layout that fills the card, so a tap anywhere in the tile
        // calls onItemClick with item.key.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .clickable { item.onItemClick(item.key) }) {
            val (textRef, imageRef, backgroundRef) = createRefs()

            // The arc is pinned to the bottom and centered horizontally, and FillBounds stretches
            // the drawable to the 1.6 ratio box, ignoring the drawable's own proportions.
            Image(
                painter = painterResource(R.drawable.ic_arc_background),
                contentDescription = "",
                modifier = Modifier
                    .aspectRatio(1.6f)
                    .constrainAs(backgroundRef) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    },
                contentScale = ContentScale.FillBounds
            )

            Text(
                text = item.title,
                modifier = Modifier
                    .padding(start = 8.dp, top = 8.dp, end = 8.dp)
                    .constrainAs(textRef) {
                        // The title's top is tied to the arc's top and its bottom to the card's
                        // bottom, so it is centered in the arc band rather than in the whole card;
                        // a long title is cut to two lines with an ellipsis.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(backgroundRef.top, 4.dp)
                        bottom.linkTo(parent.bottom, 4.dp)
                    },
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.h4.copy(color = Color.Black)
            )

            RemoteImage(
                item.imageUrl,
                modifier = Modifier
                    .aspectRatio(1f)
                    .constrainAs(imageRef) {
                        // fillToConstraints spans the width between the 8dp start and end margins,
                        // and aspectRatio(1f) makes the image square, so in a 100dp card it is
                        // 84dp wide and sits from 8dp to 92dp down.
                        top.linkTo(parent.top, 8.dp)
                        start.linkTo(parent.start, 8.dp)
                        end.linkTo(parent.end, 8.dp)
                        width = Dimension.fillToConstraints
                    }
                    .clip(MaterialTheme.shapes.medium)
            )
        }
    }
}
