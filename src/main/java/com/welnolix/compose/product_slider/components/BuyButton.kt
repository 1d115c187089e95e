/*
 * Draws the product card's action button, which takes one of two shapes depending on the product's
 * status. Sold-out and timed-out products get an outlined "notify me" button whose tap goes to
 * onNotifyMeClick. Every other status gets a filled buy button that shows the caller's text and
 * whose tap goes to onBuyButtonClick. In both shapes, any button state other than NoOp replaces
 * the label with the caller-supplied buttonAnimation, so the caller switches between label and
 * animation by changing buttonState.
 */
package com.welnolix.compose.product_slider.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welnolix.compose.R
import com.welnolix.compose.main_deal.components.BuyButtonState
import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun ProductItemButton(
    text: String,
    statusType: ProductStatusType,
    buttonState: BuyButtonState,
    isFullWidth: Boolean,
    buttonAnimation: @Composable () -> Unit,
    onBuyButtonClick: (() -> Unit)?,
    onNotifyMeClick: (() -> Unit)?
) {
    if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut) {
        ColorFilter.tint(
            color = MaterialTheme.colors.primaryVariant,
            blendMode = BlendMode.SrcAtop
        )
    }

    // The resources are read from the composition's context so the notify label can be loaded from
    // string resources.
    val context = LocalContext.current
    val stringResources = context.resources
    val textColor = if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut)
        MaterialTheme.colors.onSecondary else MaterialTheme.colors.onBackground

    // Both branches check the same pair of statuses, so a new terminal status added to one check
    // must also be added to the others or the branches will disagree.
    if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut) {
        //------------------------------SoldOut-------------------------TimedOut------------------------------
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .padding(start = if (isFullWidth) 8.dp else 0.dp,
                    end = if (isFullWidth) 8.dp else 0.dp,
                    bottom = 0.dp)
                .fillMaxHeight()
        ) {
            // The outer Box only adds horizontal padding, 8.dp per side when isFullWidth is true
            // and 0.dp otherwise. This inner Box carries the outline and the click area.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = MaterialTheme.colors.onPrimary,
                        shape = MaterialTheme.shapes.medium
                    )
                    .clickable {
                        // The safe call means a null callback turns a tap into a no-op while the
                        // ripple still shows.
                        onNotifyMeClick?.invoke()
                    }
            ) {
                // NoOp is the idle state that shows the label; any other BuyButtonState hands the
                // space to the animation.
                if (buttonState == BuyButtonState.NoOp) {
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxHeight()
                    ) {
                        // The text parameter is ignored here, so the label is always the localized
                        // notify_me string, whatever the caller passes.
                        Text(
                            text = stringResources.getString(R.string.notify_me),
                            color = MaterialTheme.colors.onBackground,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center
                        )
                    }
                } else {
                    // Filling both width and height centres the animation inside the whole
                    // bordered area rather than around its own size.
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                    ) {
                        buttonAnimation.invoke()
                    }
                }
            }
        }
    } else {
        //----------------------For all other statuses---------------------------
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .padding(
                    start = if (isFullWidth) 8.dp else 0.dp,
                    end = if (isFullWidth) 8.dp else 0.dp
                )
                .fillMaxHeight()
                .background(
                    color = MaterialTheme.colors.secondaryVariant,
                    shape = MaterialTheme.shapes.medium
                )
                .clickable {
                    // Buy taps are forwarded only on this branch, so onBuyButtonClick is never
                    // invoked for sold-out or timed-out products.
                    onBuyButtonClick?.invoke()
                }
        ) {
            if (buttonState == BuyButtonState.NoOp) {
                // The caller's text is limited to one line and ellipsized, so a long label cannot
                // make the button taller.
                Text(
                    text = text,
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.h4.copy(
                        fontSize = 14.sp
                    )
                )
            } else {
                // This Box fills only the width; its height comes from the parent, which already
                // fills the available height.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    buttonAnimation.invoke()
                }
            }
        }
    }
}
