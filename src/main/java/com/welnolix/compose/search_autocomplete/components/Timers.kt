/*
 * Renders a clock icon followed by a one-line time string, and dims both for sold-out or timed-out
 * products. A ConstraintLayout pins the icon to the start edge and lets the text fill the
 * remaining width. Long times are therefore ellipsized rather than pushing past the row. The text
 * colour and the icon tint come from the same status check, so they always change together.
 */
package com.welnolix.compose.search_autocomplete.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun SearchAutoCompleteTimer(time: String, statusType: ProductStatusType) {
    val textColor = when (statusType) {
        ProductStatusType.SoldOut,
        ProductStatusType.TimedOut -> MaterialTheme.colors.primaryVariant
        else -> MaterialTheme.colors.onPrimary
    }
    // Null leaves the drawable's own colours for active statuses. SrcAtop tints only the icon's
    // painted pixels, so its transparent areas stay clear.
    val colorFilter = when (statusType) {
        ProductStatusType.SoldOut,
        ProductStatusType.TimedOut -> ColorFilter.tint(MaterialTheme.colors.primaryVariant, BlendMode.SrcAtop)
        else -> null
    }

    ConstraintLayout(
        Modifier.fillMaxWidth()
    ) {
        val (text, clockImage) = createRefs()
        Text(
            text = time,
            modifier = Modifier.constrainAs(text) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(clockImage.end, 2.dp)
                end.linkTo(parent.end, 8.dp)
                // fillToConstraints sizes the text to the span between the icon and the end
                // margin, which is what makes the ellipsis appear instead of overflow.
                width = Dimension.fillToConstraints
            },
            color = textColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h6,
        )

        Image(
            painterResource(R.drawable.ic_clock_circlepath),
            contentDescription = null,
            modifier = Modifier.constrainAs(clockImage) {
                // The icon is centred between the parent's top and bottom like the text, and this
                // 2.dp top margin shifts it slightly downward from that centre.
                top.linkTo(parent.top, 2.dp)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
            },
            colorFilter = colorFilter,
        )
    }
}
