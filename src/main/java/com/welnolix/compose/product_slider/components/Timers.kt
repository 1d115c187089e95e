/*
 * Draws a product's countdown time as a row with a clock icon on a rounded coloured patch,
 * followed by a single line of time text. Both the patch and the text take one colour chosen from
 * the product status. The row keeps its padding and 34dp height even when the timer is hidden, so
 * the space stays reserved.
 */
package com.welnolix.compose.product_slider.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.welnolix.compose.R
import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun ProductItemTimer(
    time: String,
    isVisible: Boolean,
    statusType: ProductStatusType,
    style: TextStyle = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.SemiBold)
) {
    // TimedOut and SoldOut use primaryVariant; every other status uses onPrimary.
    val textColor: Color = when (statusType) {
        ProductStatusType.TimedOut, ProductStatusType.SoldOut ->
            MaterialTheme.colors.primaryVariant
        else -> MaterialTheme.colors.onPrimary
    }

    // Height and horizontal padding are set outside the isVisible check, so a hidden timer still
    // takes up 34dp of height plus 16dp of width.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .padding(
                start = 8.dp,
                top = 0.dp,
                end = 8.dp,
                bottom = 0.dp
            )
            .height(34.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When false, nothing is drawn inside the row, but the row itself still takes up its
        // space.
        if (isVisible) {
            // Padding comes before background, so the 2dp margin sits outside the coloured rounded
            // area.
            Column(
                modifier = Modifier
                    .padding(2.dp)
                    .background(
                        textColor,
                        RoundedCornerShape(8.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The icon is marked as decoration with a null content description, so
                // accessibility tools skip it and rely on the time text.
                Image(
                    painterResource(R.drawable.ic_clock_circlepath), contentDescription = null,
                    modifier = Modifier
                )
            }
            // A long time string is cut to one line with an ellipsis rather than growing the 34dp
            // row.
            Text(
                text = time,
                modifier = Modifier
                    .padding(4.dp),
                color = textColor,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = style
            )
        }
    }
}
