/*
 * Draws a cart badge inside a ConstraintLayout scope: a filled circle with the item count centred
 * on it, sized by how many characters the count has. The file-level suppression silences
 * invisible-reference and invisible-member errors across this file. CircleConstraints places the
 * circle, and BadgeTextConstraints ties the text to the circle's reference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.welnolix.feature.common.bottom_navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.welnolix.arthas.compose.NumberOfCartItems

@Composable
internal fun ConstraintLayoutScope.BadgeLayoutContent(
    cartAnimation: NumberOfCartItems,
    isCurrent: Boolean,
    onHelpersChanged: () -> Unit
) {
    // reset constraints at the start of each composition
    val previousHelpersHashCode = helpersHashCode
    // The helpers hash is read before reset so that it can be compared after the new constraints
    // are built.
    reset()

    // Both references are created even when the count is empty, so nothing is drawn but the refs
    // still exist.
    val (circleRef, textRef) = createRefs()
    if (cartAnimation.count.isNotEmpty()) {
        // Render badge circle
        Box(
            modifier = Modifier
                .size(
                    size = if (cartAnimation.count.length < 3) {
                        // Counts of one or two characters, such as "9" or "42", get the 19dp
                        // circle.
                        19.dp
                    } else {
                        // Three or more characters, such as "100", need the larger 24dp circle.
                        24.dp
                    }
                )
                .background(
                    color = MaterialTheme.colors.onPrimary,
                    shape = CircleShape,
                )
                .constrainAs(
                    ref = circleRef,
                    constrainBlock = CircleConstraints(isCurrent, cartAnimation)
                ),
            contentAlignment = Alignment.Center,
        ) {}
    }

    if (cartAnimation.count.isNotEmpty()) {
        // render badge count
        Text(
            modifier = Modifier.constrainAs(
                ref = textRef,
                constrainBlock = remember(circleRef) {
                    // Keyed on circleRef, the same constraint block is kept across recompositions
                    // while the circle's reference is unchanged.
                    BadgeTextConstraints(circleRef)
                }
            ),
            text = cartAnimation.count,
            color = MaterialTheme.colors.primary,
            fontSize = if (cartAnimation.count.length < 3) {
                10.sp
            } else {
                // Longer counts get the smaller font, so "100" is drawn at 8sp inside the 24dp
                // circle.
                8.sp
            },
            fontWeight = FontWeight.SemiBold,
        )
    }

    // A changed hash means the helpers differ from the last pass, and the caller is told so it can
    // react.
    if (helpersHashCode != previousHelpersHashCode) {
        onHelpersChanged()
    }
}
