/*
 * Draws the single-deal purchase button and picks one of two layouts from the product status.
 * TimedOut and SoldOut get a bordered notify-me box whose click calls onNotifyMeClick. Every other
 * status gets the caller's text over a stretched shadow image tinted by colorFilter, and its click
 * calls onBuyButtonClick. Both callbacks are nullable, so a null one makes the click do nothing.
 */
package com.welnolix.compose.single_deal.buy_button.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welnolix.compose.R
import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun SingleDealBuyButton(
    text: String,
    statusType: ProductStatusType,
    color: Color,
    colorFilter: ColorFilter?,
    onBuyButtonClick: (() -> Unit)?,
    onNotifyMeClick: (() -> Unit)?,
) {

    val context = LocalContext.current
    // Only the notify-me branch reads from this, to load its fixed label.
    val resources = context.resources

    // The notify-me branch takes its border color, shape and text color from this theme.
    val theme = MaterialTheme

    if (statusType == ProductStatusType.TimedOut || statusType == ProductStatusType.SoldOut) {
        // Padding comes before clickable, so the 16dp margin lies outside the touch area.
        Box(
            modifier = Modifier
                .padding(16.dp)
                .clickable {
                    onNotifyMeClick?.invoke()
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The inner box has a fixed 52dp height and a 1dp onPrimary border in the medium theme
            // shape.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .border(1.dp, theme.colors.onPrimary, theme.shapes.medium),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = resources.getString(R.string.notify_me),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp,
                    color = theme.colors.onBackground
                )
            }
        }
    } else {
        // The enabled check repeats the outer condition's negation, so in this branch it always
        // holds and the box is always clickable.
        Box(
            modifier = Modifier
                .clickable(enabled = statusType != ProductStatusType.SoldOut &&
                        statusType != ProductStatusType.TimedOut) {
                    onBuyButtonClick?.invoke()
                },
            contentAlignment = Alignment.Center
        ) {
            // FillBounds stretches the drawable to the box's bounds, ignoring its aspect ratio,
            // and colorFilter tints it.
            Image(
                painter = painterResource(id = R.drawable.ugly_buy_now_button_shadow),
                contentDescription = "",
                contentScale = ContentScale.FillBounds,
                colorFilter = colorFilter,
                modifier = Modifier.fillMaxWidth()
            )

            // Drawn after the image so it sits on top; long labels stay on one line and end in an
            // ellipsis.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = text,
                color = color,
                style = MaterialTheme.typography.h3,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center
            )
        }
    }
}
