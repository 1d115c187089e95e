/*
 * Draws a product title in a top-left box, coloured by the product's status. Unless it is full
 * width, the title's height is fixed to a whole number of estimated text lines: two when badges
 * are shown and three otherwise. With no badges, the box also gets 4dp of extra top padding.
 */
package com.welnolix.compose.product_slider.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun ProductItemTitle(
    title: String,
    statusType: ProductStatusType,
    isFullWidth: Boolean,
    hasBadges: Boolean
) {

    // TimedOut and SoldOut titles use primaryVariant; all other statuses use onBackground.
    val textColor: Color = when (statusType) {
        ProductStatusType.TimedOut, ProductStatusType.SoldOut -> MaterialTheme.colors.primaryVariant
        else -> MaterialTheme.colors.onBackground
    }

    // Estimates one line's height by reusing the h6 font size number as dp and adding 12dp. For
    // example, a 20sp h6 gives 32dp.
    val headerHeight = (MaterialTheme.typography.h6.copy(
        fontWeight = FontWeight.SemiBold
    ).fontSize.value.dp + 12.dp)

    // Full-width titles wrap their content height. Otherwise the height is fixed: with a 32dp
    // line, that is 64dp with badges or 96dp without.
    val textModifier =
        if (isFullWidth)
            Modifier
                .wrapContentHeight()
                .fillMaxWidth()
        else
            Modifier
                .height(headerHeight * if (hasBadges) 2 else 3)
                .fillMaxWidth()

    Box(
        modifier = Modifier
            .padding(
                start = 0.dp,
                top = if (!hasBadges) 4.dp else 0.dp,
                end = 0.dp,
                bottom = 0.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {

        // No maxLines is set, so the ellipsis appears only when the fixed height cuts off the
        // text. In full-width mode the text grows to fit instead.
        Text(
            text = title,
            modifier = textModifier,
            color = textColor,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.SemiBold)
        )
    }
}
