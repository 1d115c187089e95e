/*
 * Draws a one-row section header: a bold, single-line label on the left and, when button text is
 * given, a clickable action text on the right. Both sit in a ConstraintLayout, and the label's
 * right edge is tied to the action slot, so that slot must be placed in every case.
 */
package com.welnolix.compose.navigation_widget.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

@Composable
fun ImageWithTextSliderHeader(
    label: String,
    buttonText: String,
    onHeaderClick: (() -> Unit)? = null,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp)
    ) {
        // Both references are created up front because the label is constrained against buttonRef
        // whichever branch below fills it.
        val (labelRef, buttonRef) = createRefs()

        Text(
            text = label,
            modifier = Modifier.constrainAs(labelRef) {
                start.linkTo(parent.start, 16.dp)
                end.linkTo(buttonRef.start, 16.dp)
                // The label's width spans the space between its two anchors, so a long label is
                // cut off with an ellipsis before the action text rather than overlapping it.
                width = Dimension.fillToConstraints
            },
            color = MaterialTheme.colors.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h3.copy(
                fontWeight = FontWeight.Bold
            ),
        )

        if (buttonText.isNotEmpty()) {
            Text(
                text = buttonText,
                modifier = Modifier
                    .constrainAs(buttonRef) {
                        end.linkTo(parent.end, 16.dp)
                    }
                    .clickable {
                        // If no handler is passed, taps on the action text do nothing.
                        onHeaderClick?.invoke()
                    },
                color = MaterialTheme.colors.primaryVariant,
                style = MaterialTheme.typography.h5
            )
        } else {
            // An empty string still places a zero-size anchor at the right edge, so the label ends
            // 16dp + 16dp = 32dp from the parent's end.
            Spacer(
                modifier = Modifier
                    .size(0.dp)
                    .constrainAs(buttonRef) {
                        end.linkTo(parent.end, 16.dp)
                    }
            )
        }
    }
}
