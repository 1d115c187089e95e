/*
 * Draws one search-category row as a Compose ConstraintLayout card, using the image URL, title and
 * item count from the SearchCategoryItem's data. Tapping the card passes item.key to
 * item.onItemClick. The image is pinned to the top-start corner, and the arrow is centered
 * vertically at the end. The title and count are stacked as a chain centered on the image, and a
 * faint divider runs along the bottom. The file-level opt-in lets the whole file use Glide's
 * experimental Compose API.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.welnolix.compose.search_categories

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.glide.RemoteImage
import com.welnolix.style.ui.theme.baseCornerRadius

const val TYPE_SEARCH_CATEGORY_WIDGET = "TYPE_SEARCH_CATEGORY_WIDGET"

@Composable
fun SearchCategoryWidget(item: SearchCategoryItem) {
    // Padding comes before background, so the 16dp side insets stay outside the colored rounded
    // shape and outside the click area. The row is 88dp tall and the 80dp image is pinned to the
    // top, which leaves 8dp below it. The divider sits at the bottom of that gap.
    ConstraintLayout(
            modifier = Modifier
                .height(88.dp)
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .background(
                    color = MaterialTheme.colors.primary,
                    shape = MaterialTheme.shapes.medium
                )
                .clickable(onClick = { item.onItemClick(item.key) })
    ) {
        // Each of these five references is bound by exactly one constrainAs below, except the
        // chain pair, which is also used by createVerticalChain.
        val (image, title, subject, arrow, divider) = createRefs()

        // Vertically center the title block against the image
        val chain = createVerticalChain(title, subject, chainStyle = ChainStyle.Packed)
        // Linking the chain's top and bottom to the image, not the parent, centers the title and
        // count within the image's 80dp span.
        constrain(chain) {
            top.linkTo(image.top)
            bottom.linkTo(image.bottom)
        }

        // The shadow is drawn around this Box, while the inner image is clipped, so the rounded
        // corners match but the shadow is not clipped away. Its elevation reuses the
        // baseCornerRadius value.
        Box(
                modifier = Modifier
                    .constrainAs(image) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                    }
                    .shadow(
                        elevation = baseCornerRadius,
                        shape = MaterialTheme.shapes.medium
                    )
        ) {
            RemoteImage(
                    url = item.data.imageUrl,
                    modifier = Modifier
                        .size(80.dp)
                        .clip(MaterialTheme.shapes.medium)
            )
        }

        // Unlike the text, the arrow is centered on the full 88dp row height rather than on the
        // image.
        Image(
                painter = painterResource(com.welnolix.compose.R.drawable.ic_arrow_right),
                contentDescription = "",
                modifier = Modifier
                    .constrainAs(arrow) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    },
                colorFilter = ColorFilter.tint(MaterialTheme.colors.primaryVariant, BlendMode.SrcAtop)
        )

        Text(
                text = item.data.title,
                modifier = Modifier
                    .constrainAs(title) {
                        // With fillToConstraints, the title spans from 8dp after the image to 8dp
                        // before the arrow. A long title is therefore cut to one ellipsized line
                        // instead of running under the arrow.
                        start.linkTo(image.end, 8.dp)
                        end.linkTo(arrow.start, 8.dp)
                        width = Dimension.fillToConstraints
                    },
                color = MaterialTheme.colors.onPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.h4.copy(fontWeight = FontWeight.Bold)
        )

        // The category's product count, the chain's second line under the title.
        Text(
                text = item.data.itemNumber,
                modifier = Modifier.constrainAs(subject) { start.linkTo(title.start) },
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.body2
        )

        // alpha comes before background in the chain, so the primaryVariant line is drawn at 30%
        // opacity.
        Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .alpha(0.3f)
                    .constrainAs(divider) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                    }
                    .background(color = MaterialTheme.colors.primaryVariant)
        )
    }
}
