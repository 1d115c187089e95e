/*
 * Draws a small rounded badge with a white icon and label, whose background colour depends on
 * product status. SoldOut or TimedOut gets the theme's primaryVariant colour, and every other
 * status gets onPrimary. Nothing is drawn when the label is empty.
 */
package com.welnolix.compose.product_slider.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welnolix.compose.product_slider.ProductStatusType

/**
 * The icon parameter is passed to painterResource, so it must be a drawable resource id.
 */
@Composable
fun ExpressDelivery(label: String, icon: Int, statusType: ProductStatusType){

    // For example, ProductStatusType.TimedOut gives primaryVariant, while any status other than
    // SoldOut or TimedOut gives onPrimary.
    val color = with(statusType) {
        if (this == ProductStatusType.SoldOut || this == ProductStatusType.TimedOut) {
            MaterialTheme.colors.primaryVariant
        } else {
            MaterialTheme.colors.onPrimary
        }
    }

    // An empty label skips the whole Row, so the icon is hidden too and nothing is emitted.
    if(label.isNotEmpty()){
        // The height is fixed at 25dp and the width follows the content. The 20dp corner radius is
        // more than half the height, so both ends are fully rounded.
        Row(
            modifier = Modifier
                .height(25.dp)
                .wrapContentWidth()
                .background(color, shape = RoundedCornerShape(20.dp)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and text are white for every status, so their contrast depends only on the
            // chosen background.
            Icon(painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier.padding(start = 4.dp),
                tint = Color.White)

            // The h4 style is copied with white colour and a 12sp size, so the badge text stays
            // small whatever the theme's h4 size.
            Text(
                text = label,
                modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                style = MaterialTheme.typography.h4.copy(color = Color.White, fontSize = 12.sp)
            )
        }
    }
}
