/*
 * Draws a one-line header for a product slider, with a bold title on the left and a tappable
 * action text on the right, inside a ConstraintLayout. Tapping the action wraps the slider's
 * position in a NavigationWidgetClick and passes it to the optional callback. When no callback is
 * given, the tap does nothing.
 */
package com.welnolix.compose.product_slider.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.welnolix.compose.navigation_widget.NavigationWidgetClick

@Composable
fun ProductSliderHeader(
    position: Int,
    label: String,
    buttonText: String,
    onHeaderClick: ((NavigationWidgetClick) -> Unit)? = null
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
    ) {
        val (labelRef, buttonRef) = createRefs()
        Text(
            text = label,
            modifier = Modifier
                .constrainAs(labelRef) {
                    start.linkTo(parent.start, 8.dp)
                    end.linkTo(buttonRef.start, 8.dp)
                    // fillToConstraints makes the title exactly as wide as the gap from 8dp after
                    // the parent's start to 8dp before the action text. A long label therefore
                    // ellipsizes on one line instead of overlapping the action.
                    width = Dimension.fillToConstraints
                },
            color = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.h3.copy(fontWeight = FontWeight.Bold),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(
            text = buttonText,
            modifier = Modifier
                .constrainAs(buttonRef) {
                    // The action text gets only an end constraint, so it keeps its natural width
                    // and the title is the element that shrinks.
                    end.linkTo(parent.end, 8.dp)
                }
                .clickable {
                    onHeaderClick?.invoke(NavigationWidgetClick(position))
                },
            color = MaterialTheme.colors.primaryVariant,
            style = MaterialTheme.typography.h5,
        )
    }
}
