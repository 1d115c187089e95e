/*
 * Draws a fixed-height, full-width toolbar from a BaseToolbarItem. It shows a centred single-line
 * title, an optional back button on the left and an optional bottom separator line. The item's
 * flags decide which optional pieces are composed, and its onBackClick runs when the back button
 * is tapped.
 */
package com.welnolix.compose.toolbar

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

/**
 * The title is centred vertically in this height, and the separator sits on its bottom edge.
 */
val BASE_TOOLBAR_HEIGHT = 52.dp

@Composable
fun BaseToolbar(item: BaseToolbarItem) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(BASE_TOOLBAR_HEIGHT)
    ) {
        // All three refs are created even when the back icon or separator is hidden.
        val (title, backIcon, separator) = createRefs()
        //Title
        Text(text = item.title,
            modifier = Modifier.constrainAs(title) {
                // The 40.dp insets keep the title clear of the back button, which spans 8.dp +
                // 30.dp = 38.dp.
                start.linkTo(parent.start, 40.dp)
                end.linkTo(parent.end, 40.dp)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                // The title takes exactly the space between the insets, so a long title ends in an
                // ellipsis instead of overlapping.
                width = Dimension.fillToConstraints
            },
            color = Color.Black,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h3
        )

        // Back Button
        if (item.isBackVisible) {
            // Because clickable comes after size, the tap area is the whole 30.dp box.
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .constrainAs(backIcon) {
                        start.linkTo(parent.start, 8.dp)
                        // Linking to the title's top and bottom centres the button on the title
                        // line.
                        top.linkTo(title.top)
                        bottom.linkTo(title.bottom)
                    }
                    .clickable { item.onBackClick() },
                contentAlignment = Alignment.Center,
            ) {
                ResourceImage(drawableId = R.drawable.ic_back, null)
            }
        }
        if (item.isSeparatorVisible) {
            // Separator
            Box(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(greyRain)
                    .constrainAs(separator) {
                        // With fillMaxWidth, only the bottom link is needed to pin the line along
                        // the toolbar's lower edge.
                        bottom.linkTo(parent.bottom)
                    }
            )
        }
    }
}
