/*
 * Renders an action row of an icon and an uppercased label whose colours and clickability depend
 * on a ProductStatusType. TimedOut tints both parts with primaryVariant and turns off their
 * clicks. Any other status uses onBackground, and taps on either part call the same onClick.
 */
package com.welnolix.compose.cart_item.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun BaseActionButton(
    icon: Int,
    text: String,
    statusType: ProductStatusType,
    onClick: () -> Unit
) {
    // The text colour and the icon tint use the same TimedOut test, so the two parts always change
    // colour together; a new status with its own colour needs both updated.
    val textColor = if (statusType == ProductStatusType.TimedOut)
        MaterialTheme.colors.primaryVariant
    else
        MaterialTheme.colors.onBackground

    // SrcAtop paints the tint only where the icon has drawn pixels, so transparent areas stay
    // clear while the icon's shape takes the tint colour.
    val colorFilter = ColorFilter.tint(
        when (statusType) {
            ProductStatusType.TimedOut ->  MaterialTheme.colors.primaryVariant
            else -> MaterialTheme.colors.onBackground
        }, blendMode = BlendMode.SrcAtop
    )

    // Both clickable modifiers read this flag; when it is false, taps on the icon or the text are
    // ignored, so onClick never runs for TimedOut.
    val enabled = when (statusType) {
        ProductStatusType.TimedOut -> false
        else -> true
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Icon and label share a fixed 100dp width, so a long label has less room and may wrap.
        Row(
            modifier = Modifier.width(100.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //Image icon
            //Text buttom
            Image(
                painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                    .clickable(
                        enabled = enabled,
                        onClick = { onClick() }),
                colorFilter = colorFilter,
            )

            // String.uppercase is locale-invariant, so "remove" always becomes "REMOVE" whatever
            // the device language.
            Text(
                text = text.uppercase(),
                modifier = Modifier.clickable(enabled = enabled, onClick = { onClick() })
                ,
                color = textColor,

                style = MaterialTheme.typography.body1,
            )
        }
        // An empty 8dp box adds vertical space below the row.
        Box(Modifier.height(8.dp))
    }

}
