/*
 * Draws a round floating action button whose icon follows a product's status, and draws nothing
 * when the caller passes isVisible as false. The status comes from a MutableStateFlow collected
 * into Compose state, so each new value recomposes the button and picks its icon again. The outer
 * Box draws a circular shadow, and the inner Box supplies the background, the 50dp size and the
 * click target. A tap only forwards to the optional onButtonClick callback.
 */
package com.welnolix.compose.single_deal.floating_buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.welnolix.compose.R
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.style.ui.theme.baseCornerRadius

import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun BuyNowFloatingButton(
    isVisible: Boolean,
    statusTypeFlow: MutableStateFlow<ProductStatusType>,
    onButtonClick: (() -> Unit)?
) {
    // Only the value half of the pair is used, so this composable reads the flow and never writes
    // back to it.
    val (statusType, _) = statusTypeFlow.collectAsMutableState()
    val colorFilter =
        ColorFilter.tint(MaterialTheme.colors.onBackground, BlendMode.SrcAtop)
    val backgroundColor = MaterialTheme.colors.secondary
    // SoldOut or TimedOut selects ic_bell, and any other status falls through to ic_add.
    val drawableRes = when (statusType) {
        ProductStatusType.SoldOut, ProductStatusType.TimedOut -> R.drawable.ic_bell
        else -> R.drawable.ic_add
    }
    // The flow is still collected above when this is false, so a status change keeps recomposing
    // an invisible button.
    if (isVisible) {
        // This Box only gives the circular shadow, and its elevation reuses the theme value
        // baseCornerRadius.
        Box(
            modifier = Modifier.shadow(
                elevation = baseCornerRadius,
                shape = CircleShape
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // clickable comes after size, so the whole 50dp square takes taps, and a null callback
            // leaves it clickable with no effect.
            Box(
                modifier = Modifier
                    .background(color = backgroundColor)
                    .size(50.dp)
                    .clickable(
                        onClick = { onButtonClick?.invoke() }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // SrcAtop tints only the drawn pixels of the icon with onBackground and leaves its
                // transparent areas clear.
                Image(
                    painter = painterResource(id = drawableRes),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    colorFilter = colorFilter
                )
            }
        }
    }
}
