/*
 * Renders one clickable row of an account information list with ConstraintLayout: a title slot on
 * the left, a tinted right-arrow image beside it and an optional separator underneath. A tap
 * anywhere in the padded, full-width row passes the row's position back through onItemClick.
 * Callers can replace the label, separator and image slots; the default separator is a divider at
 * 40% of onPrimary, and the default image draws a painter resource with the given color filter.
 */
package com.welnolix.compose.my_account.informations.layouts

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.my_account.informations.MyAccountInformationItem

@Composable
fun MyAccountInformationItemLayout(
    data: MyAccountInformationItem,
    position: Int,
    onItemClick: (Int) -> Unit,
    label: @Composable (String) -> Unit = ComposableSingletonsLayouts.LayoutsKt.label,
    separator: @Composable () -> Unit = {
        Divider(
            color = MaterialTheme.colors.onPrimary.copy(
                alpha = 0.4f
            )
        )
    },
    image: @Composable (Int, ColorFilter) -> Unit = @Composable { res, colorFilter ->
        Image(
            painter = painterResource(res),
            contentDescription = "Image from resource",
            colorFilter = colorFilter
        )
    }
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .clickable {
                // The layout never reads position itself; it is only handed back, so the caller
                // decides what it refers to.
                onItemClick(position)
            }
    ) {
        val (textRef, arrowRef, separatorRef) = createRefs()
        Box(
            modifier = Modifier.constrainAs(textRef) {
                start.linkTo(parent.start)
                // Ending the title at the arrow's start, 8dp away, with fillToConstraints width
                // keeps long titles from running under the arrow.
                end.linkTo(arrowRef.start, margin = 8.dp)
                top.linkTo(parent.top)
                width = Dimension.fillToConstraints
            }
        ) {
            label(data.title)
        }
        Box(
            modifier = Modifier.constrainAs(arrowRef) {
                // Linking both top and bottom to the title centers the arrow vertically on the
                // title's height.
                top.linkTo(textRef.top)
                bottom.linkTo(textRef.bottom)
                end.linkTo(parent.end)
            }
        ) {
            image(
                R.drawable.ic_arrow_right,
                ColorFilter.tint(MaterialTheme.colors.onPrimary, BlendMode.SrcAtop)
            )
        }
        Box(
            modifier = Modifier.constrainAs(separatorRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // When visibleSeparator is false this Box is still placed, just left empty.
                top.linkTo(textRef.bottom, margin = 8.dp)
                width = Dimension.fillToConstraints
            }
        ) {
            if (data.visibleSeparator) separator()
        }
    }
}
