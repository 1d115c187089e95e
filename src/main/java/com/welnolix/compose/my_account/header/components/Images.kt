/*
 * Draws a drawable resource as a Compose image by loading it through painterResource, optionally
 * tinted by a colour filter.
 */
package com.welnolix.compose.my_account.header.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource

@Composable
fun ResourceImage(
    @DrawableRes drawableId: Int,
    colorFilter: ColorFilter?
) {
    Image(
        painter = painterResource(id = drawableId),
        contentDescription = "",
        colorFilter = colorFilter
    )
}
