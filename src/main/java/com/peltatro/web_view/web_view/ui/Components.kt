/*
 * Draws a 76dp-high toolbar from a WebViewToolBarItem: a centred title of up to two lines, an
 * optional back button on the left that calls the item's onBackClick, and a 1dp divider along the
 * bottom edge. A ConstraintLayout places the three pieces, and the title's margins leave room for
 * the button whether or not it is shown.
 */
package com.peltatro.web_view.web_view.ui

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
fun WebViewToolbar(item: WebViewToolBarItem) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(76.dp)
    ) {
        val (titleRef, backRef, dividerRef) = createRefs()
        Text(
            modifier = Modifier.constrainAs(titleRef) {
                // Equal 54dp insets on both sides keep the title centred in the bar, and the left
                // inset clears the back button, which spans 8dp to 38dp.
                start.linkTo(parent.start, 54.dp)
                end.linkTo(parent.end, 54.dp)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                // The width fills the space between the insets, so a long title wraps and then
                // ends in an ellipsis instead of overlapping the button.
                width = Dimension.fillToConstraints
            },
            text = item.title,
            color = Color.Black,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.h3
        )

        // When the button is hidden, backRef stays unused and the title keeps its symmetric
        // insets.
        if (item.isBackVisible)
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .constrainAs(backRef) {
                        start.linkTo(parent.start, 8.dp)
                        // Centres the button vertically on the title rather than on the bar.
                        top.linkTo(titleRef.top)
                        bottom.linkTo(titleRef.bottom)
                    }
                    .clickable {
                        item.onBackClick.invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                ResourceImage(R.drawable.ic_back, null)
            }

        Box(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(greyRain)
                .constrainAs(dividerRef) {
                    // Only the bottom is linked, and the width comes from fillMaxWidth.
                    bottom.linkTo(parent.bottom)
                }
        )

    }
}
