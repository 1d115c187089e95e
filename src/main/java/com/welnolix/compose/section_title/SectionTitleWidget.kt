/*
 * Draws a one-line bold title with a tappable button text pinned to the right, using
 * ConstraintLayout. The label stretches between the start edge and the button, so long titles
 * shorten with an ellipsis instead of overlapping it. Tapping the button passes a
 * NavigationWidgetClick built from the given position to onHeaderClick; a null callback makes the
 * tap do nothing.
 */
package com.welnolix.compose.section_title

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.navigation_widget.NavigationWidgetClick

const val TYPE_SECTION_TITLE_WIDGET = "TYPE_SECTION_TITLE"

@Composable
fun SectionTitleWidget(
    data: SectionTitleData,
    position: Int,
    onHeaderClick: ((NavigationWidgetClick) -> Unit)?
) {
    ConstraintLayout(
        modifier = Modifier.fillMaxWidth()
    ) {
        val (label, button) = createRefs()

        Text(
            text = data.label,
            modifier = Modifier
                .constrainAs(label) {
                    start.linkTo(parent.start, margin = data.padding)
                    // Linking the label's end to the button's start keeps it from running under
                    // the button, with data.padding on both sides.
                    end.linkTo(button.start, margin = data.padding)
                    // fillToConstraints sizes the label to the gap between those anchors, which
                    // maxLines 1 and Ellipsis then truncate.
                    width = Dimension.fillToConstraints
                },
            color = MaterialTheme.colors.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h3.copy(
                fontWeight = FontWeight.Bold
            )
        )

        Text(
            text = data.buttonText,
            modifier = Modifier
                .background(Color.Blue)
                .constrainAs(button) {
                    // This end margin is a fixed 16.dp rather than data.padding, so the two outer
                    // insets can differ.
                    end.linkTo(parent.end, margin = 16.dp)
                }
                .clickable(
                    onClick = {
                        onHeaderClick?.invoke(NavigationWidgetClick(position))
                    }
                ),
            color = MaterialTheme.colors.primaryVariant,
            style = MaterialTheme.typography.h5
        )
    }
}
