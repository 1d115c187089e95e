/*
 * Renders a tappable "need help" row: a full-width, 44dp-high rounded card with a shadow, showing
 * one line of text and a tinted right-arrow icon. Tapping anywhere on the row hands the row's
 * contact bottom-sheet data to the caller's callback, which decides what opens. The content and
 * the click target both come from the NeedHelpData passed in.
 */
package com.welnolix.compose.need_help.layouts

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.need_help.ContactBottomSheetData
import com.welnolix.compose.need_help.NeedHelpData
import com.welnolix.style.ui.theme.baseCornerRadius

@Composable
fun NeedHelpLayout(
    data: NeedHelpData,
    triggerBottomSheet: (contactData: ContactBottomSheetData) -> Unit,
) {
    // SrcAtop keeps the drawable's own alpha, so only its visible pixels are recoloured with
    // onPrimary.
    val iconFilter = ColorFilter.tint(
        MaterialTheme.colors.onPrimary, BlendMode.SrcAtop)

    // The shadow sits on the outer Box, outside the inner clip, so clipping the content does not
    // cut the shadow off.
    Box(
        modifier = Modifier.shadow(
            baseCornerRadius,
            MaterialTheme.shapes.medium
        )
    ) {
        // The clip keeps the background and the click ripple inside the rounded medium shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .clip(MaterialTheme.shapes.medium)
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(MaterialTheme.colors.background)
                    .clickable {
                        // Only the bottom-sheet part of the data is passed on.
                        triggerBottomSheet(data.contactBottomSheetData)
                    }
            ) {
                val (titleRef: ConstrainedLayoutReference, arrowRef: ConstrainedLayoutReference) = createRefs()
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_right),
                    contentDescription = "",
                    modifier = Modifier.constrainAs(arrowRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // The arrow is centred vertically and pinned 16dp from the end edge.
                        end.linkTo(parent.end, margin = 16.dp)
                    },
                    colorFilter = iconFilter,
                )
                Text(
                    text = data.text,
                    modifier = Modifier
                        .constrainAs(titleRef) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(
                                parent.start,
                                margin = 16.dp
                            )
                            // With fillToConstraints, the text width is exactly the gap between
                            // the 16dp start margin and 16dp before the arrow. Long text therefore
                            // ends in an ellipsis instead of running under the icon.
                            end.linkTo(arrowRef.start, margin = 16.dp)
                            width = Dimension.fillToConstraints
                        },
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            }
        }
    }
}
