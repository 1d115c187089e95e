/*
 * Draws a full-width bottom sheet header with a title placed between two anchors in a
 * ConstraintLayout. If isCloseVisible is true, the anchors are a tinted close icon at the end and
 * a stub box at the start, and both call onClose when tapped. Otherwise both anchors are empty
 * boxes on the parent's edges.
 */
package com.welnolix.compose.bottom_sheets

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.base.BottomSheetTitle

@Composable
fun BottomSheetHeader(
    title: String,
    isCloseVisible: Boolean,
    onClose: () -> Unit,
    leftAlignHeader: Boolean = false,
    titleColor: Color = MaterialTheme.colors.onPrimary
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Create references for the composables to constrain
        val (titleRef, closeRef, stubRef) = createRefs()

        // The icon sits 16dp in from the top and end edges.
        if (isCloseVisible) {
            Image(
                imageVector = Icons.Default.Close,
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .width(24.dp)
                    .clickable {
                        onClose()
                    }
                    .constrainAs(closeRef) {
                        end.linkTo(parent.end, margin = 16.dp)
                        top.linkTo(parent.top, margin = 16.dp)
                    },
                colorFilter = ColorFilter.tint(color = MaterialTheme.colors.primaryVariant)
            )
        } else {
            // The empty Box still takes closeRef, so the title's end constraint always has an
            // anchor.
            Box(
                modifier = Modifier
                    .constrainAs(closeRef) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    }
            )
        }

        // The stub takes stubRef 16dp in from the start and top edges and draws nothing.
        if (isCloseVisible) {
            Box(
                modifier = Modifier
                    .width(24.dp)
                    .width(24.dp)
                    .clickable {
                        onClose()
                    }
                    .constrainAs(stubRef) {
                        start.linkTo(parent.start, margin = 16.dp)
                        top.linkTo(parent.top, margin = 16.dp)
                    }
            )
        } else {
            // This gives the title's start constraint an anchor on the parent's start edge.
            Box(
                modifier = Modifier
                    .constrainAs(stubRef) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                    }
            )
        }

        BottomSheetTitle(
            title,
            Modifier
                .wrapContentHeight()
                .constrainAs(titleRef) {
                    top.linkTo(parent.top, margin = 16.dp)
                    // Both margins drop to 0dp when leftAlignHeader is true. With the defaults and
                    // the icon hidden, the title spans the parent less 16dp per side. With the
                    // icon shown, the title starts 32dp from the left and ends 56dp from the right
                    // (16dp, the 24dp icon, 16dp).
                    end.linkTo(closeRef.start, margin = if (leftAlignHeader) 0.dp else 16.dp)
                    start.linkTo(stubRef.start, margin = if (leftAlignHeader) 0.dp else 16.dp)
                    // The title takes exactly the width between its two anchors.
                    width = Dimension.fillToConstraints
                },
            leftAlignHeader,
            titleColor
        )
    }
}
