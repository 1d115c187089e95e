/*
 * Two composables draw a top-to-bottom gradient behind caller content, anchored at the top-start
 * corner. Each end of the gradient defaults to the theme's primaryVariant, so the fill is flat
 * unless the caller passes two different colors. The second overload also insets the content by
 * the given padding values.
 */
@file:JvmName("BoxesKt")

package com.welnolix.common.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

@Composable
fun BackgroundBox(
    colorTop: Color = MaterialTheme.colors.primaryVariant,
    colorBottom: Color = MaterialTheme.colors.primaryVariant,
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier.background(
            Brush.verticalGradient(
                listOf(colorTop, colorBottom)
            )
        ), contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}

@Composable
fun BackgroundBox(
    innerPadding: PaddingValues,
    colorTop: Color = MaterialTheme.colors.primaryVariant,
    colorBottom: Color = MaterialTheme.colors.primaryVariant,
    content: @Composable () -> Unit
) {

    // Background comes before padding, so the gradient fills the whole box, including the padded
    // area, while the content sits inside the padding.
    Box(modifier = Modifier
        .background(Brush.verticalGradient(listOf(colorTop, colorBottom)))
        .padding(innerPadding), contentAlignment = Alignment.TopStart) {
        content()
    }

}
