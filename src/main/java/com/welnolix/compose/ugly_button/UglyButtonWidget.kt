/*
 * Draws an UglyButtonItem as a clickable box, with the item's text centered over a stretched
 * background image. Tapping anywhere in the box calls the item's callback.
 */
package com.welnolix.compose.ugly_button

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.welnolix.compose.R

/**
 * This string constant has the same value as the composable function's name below.
 */
const val UGLY_BUTTON_WIDGET: String = "UglyButtonWidget"

@Composable
fun UglyButtonWidget(item: UglyButtonItem) {
    // The whole Box handles clicks, so a tap on either the image or the text calls onButtonClick.
    // Its children are centered, so the Text is drawn on top of the Image.
    Box(
        modifier = Modifier.clickable(onClick = item.onButtonClick),
        contentAlignment = Alignment.Center
    ) {
        // FillBounds stretches the drawable to the full width and to the box's height, without
        // keeping its aspect ratio.
        Image(
            painter = painterResource(R.drawable.ugly_buy_now_button_shadow),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillBounds
        )
        // A long label is cut to one line ending in an ellipsis. The h3 style is copied with only
        // its color changed to the theme's onBackground.
        Text(
            text = item.text,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h3.copy(
                color = MaterialTheme.colors.onBackground
            )
        )
    }
}
