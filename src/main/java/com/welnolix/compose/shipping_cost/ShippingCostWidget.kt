/*
 * Draws one shipping cost row as a white rounded card with a shadow. An outer Box carries the
 * shadow, and an inner ConstraintLayout lays out a remote image on the left, a price on the right,
 * and a label that fills the gap between them. All three children are centred vertically.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.welnolix.compose.shipping_cost

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.glide.RemoteImage
import com.welnolix.style.ui.theme.baseCornerRadius

@Composable
fun ShippingCostWidget(item: ShippingCostItem) {
    // The shadow sits on the outer Box, with its elevation taken from the theme's
    // baseCornerRadius. The inner layout is clipped to the same medium shape, so the card and its
    // shadow share one outline.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                shape = MaterialTheme.shapes.medium,
                elevation = baseCornerRadius,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifiers apply in order: clipping before the background keeps the white fill rounded,
        // and padding last puts the 8dp inset inside that fill.
        ConstraintLayout(
            modifier = Modifier
                .wrapContentWidth()
                .clip(MaterialTheme.shapes.medium)
                .background(color = Color.White)
                .fillMaxWidth()
                .padding(8.dp),
        ) {
            val (imageRef, labelRef, priceRef) = createRefs()

            // image
            RemoteImage(
                url = item.imageUrl,
                modifier = Modifier
                    .constrainAs(imageRef) {
                        // Linking both top and bottom to the parent centres the fixed 80dp image
                        // vertically.
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .size(80.dp)
                    .clip(MaterialTheme.shapes.medium)
            )

            // label text
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(labelRef) {
                        // The label's width is whatever space remains between the image end and
                        // the price start, minus 16dp on each side.
                        start.linkTo(imageRef.end, margin = 16.dp)
                        end.linkTo(priceRef.start, margin = 16.dp)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                    },
                text = item.label,
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.h4,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
            )

            // price text
            Text(
                modifier = Modifier
                    .constrainAs(priceRef) {
                        // The price is pinned to the right edge at its own width on one line, so a
                        // long label gets the leftover space.
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                text = item.price,
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.h4,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * A top-level constant whose value matches the ShippingCostItem type name.
 */
const val SHIPPING_COST_ITEM = "ShippingCostItem"
