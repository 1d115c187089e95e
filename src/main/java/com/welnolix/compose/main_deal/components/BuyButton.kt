/*
 * Draws the purchase button for the product at a given position, choosing its look and click
 * action from the product's stock status. Sold-out and timed-out statuses get an outlined
 * notify-me button that calls onNotifyMeClick. Any other status gets a full-width image button
 * that calls onBuyButtonClick. In both, buttonState NoOp shows a text label, and any other state
 * shows the caller's buttonAnimation in its place. Every click passes position as the product
 * index and -1 as the variant index.
 */
package com.welnolix.compose.main_deal.components

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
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

/**
 * Both callbacks may be null; the area stays clickable, but the call is then skipped through the
 * safe-call invoke.
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun MainDealButton(
    text: String,
    position: Int,
    statusType: ProductStatusType,
    buttonState: BuyButtonState,
    buttonAnimation: @Composable () -> Unit,
    onBuyButtonClick: ((productIndex: Int, variantIndex: Int) -> Unit)?,
    onNotifyMeClick: ((productIndex: Int, variantIndex: Int) -> Unit)?
) {
    //-- ColorFilter: sold out and timed out products are tinted
    val colorFilter = when (statusType) {
        ProductStatusType.SoldOut,
        ProductStatusType.TimedOut -> {
            ColorFilter.tint(MaterialTheme.colors.primaryVariant, BlendMode.SrcAtop)
        }
        else -> {
            null
        }
    }

    val colors = MaterialTheme.colors
    val resources = LocalContext.current.resources

    //-- Text color depends on whether the product can still be bought
    val textColor = when (statusType) {
        ProductStatusType.SoldOut,
        ProductStatusType.TimedOut -> colors.onSecondary
        else -> colors.onBackground
    }

    // This uses the same two statuses as colorFilter and textColor, so all three switch together:
    // any status other than SoldOut or TimedOut takes the buy path.
    val buttonEnabled = !(statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut)

    if (buttonEnabled) { //--> Button is Active
        Box(modifier = Modifier
            .fillMaxWidth()
            .clickable { onBuyButtonClick?.invoke(position, -1) },
            contentAlignment = Alignment.Center
        ) {
            // FillBounds stretches the drawable to the Box's full width regardless of aspect
            // ratio. colorFilter is always null here, because the tinting statuses never reach
            // this branch.
            Image(
                painter = painterResource(id = R.drawable.ugly_buy_now_button),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillBounds,
                colorFilter = colorFilter
            )
            // NoOp shows the caller's text on one line, ellipsized if too long. Any other state
            // swaps the label for the animation, centred in its own full-width box over the same
            // image.
            if (buttonState == BuyButtonState.NoOp) {
                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.h4.copy(fontSize = 16.sp)
                )
            } else {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    buttonAnimation.invoke()
                }
            }
        }
    } else { //--> Button Inactive
        // The fixed 42dp height, inside 16dp padding on the start, end and bottom, gives the inner
        // bordered Box a definite size to fill.
        Box(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .height(42.dp)
            ,
            contentAlignment = Alignment.TopStart
        ) {
            // clickable comes after border and is not clipped to the medium shape, so its touch
            // area and ripple cover the whole rectangle.
            Box(modifier = Modifier
                .fillMaxWidth()
                .fillMaxSize()
                .border(width = 1.dp, color = colors.onPrimary, shape = MaterialTheme.shapes.medium)
                .clickable { onNotifyMeClick?.invoke(position, -1) },
            contentAlignment = Alignment.Center
            ) {
                if (buttonState == BuyButtonState.NoOp) {
                    // The label comes from the notify_me string resource, so the text parameter is
                    // ignored for sold-out and timed-out products.
                    Text(
                        text = resources.getString(R.string.notify_me), // notify me text
                        modifier = Modifier.fillMaxWidth(),
                        color = colors.onBackground,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                } else {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        buttonAnimation.invoke()
                    }
                }
            }
        }
    }
}
