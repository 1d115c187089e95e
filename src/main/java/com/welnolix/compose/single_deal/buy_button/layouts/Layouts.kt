/*
 * Renders a single-deal buy button whose look follows a product status flow. It collects the
 * status, picks an image tint and a text colour for sold-out or timed-out states, and passes these
 * with the item text and both click callbacks to a replaceable button slot, which defaults to
 * SingleDealBuyButton.
 */
package com.welnolix.compose.single_deal.buy_button.layouts

import androidx.compose.foundation.layout.Box
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.foundation.layout.height
import androidx.compose.ui.unit.dp

import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.buy_button.SingleDealBuyButtonItem
import com.welnolix.compose.single_deal.buy_button.components.SingleDealBuyButton

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The buyButton slot lets callers change how the button is drawn while keeping these
 * status-to-colour rules; both callbacks may be null and are passed through unchanged.
 */
@Composable
fun SingleDealBuyButtonLayout(
    item: SingleDealBuyButtonItem,
    statusType: MutableStateFlow<ProductStatusType>,
    onBuyButtonClick: (() -> Unit)?,
    onNotifyMeClick: (() -> Unit)?,
    buyButton: @Composable (
        text: String,
        statusType: ProductStatusType,
        textColor: Color,
        imageFilter: ColorFilter?,
        onButtonClick: (() -> Unit)?,
        onNotifyMeClick: (() -> Unit)?,
    ) -> Unit = { _text, _statusType,
                  color, filter,
                  onClick, onNotifyMeClick ->
        SingleDealBuyButton(
            text = _text,
            statusType = _statusType,
            color = color,
            colorFilter = filter,
            onBuyButtonClick = onClick,
            onNotifyMeClick = onNotifyMeClick,
        )
    },
) {
    val statusTypeMutable = statusType.collectAsMutableState()
    val buttonStatus = statusTypeMutable.value
    // Sold-out and timed-out buttons are drawn greyed out
    val imageFilter =
        if (buttonStatus == ProductStatusType.SoldOut || buttonStatus == ProductStatusType.TimedOut)
            // SrcAtop paints primaryVariant only over the image's opaque pixels, so the image
            // keeps its shape but loses its colours.
            ColorFilter.tint(
                color = MaterialTheme.colors.primaryVariant,
                blendMode = BlendMode.SrcAtop,
            )
        else null
    // Checks the same two statuses as the filter, so text and image change together; every other
    // status keeps onBackground.
    val textColor =
        if (buttonStatus == ProductStatusType.SoldOut || buttonStatus == ProductStatusType.TimedOut) MaterialTheme.colors.onSecondary
        else MaterialTheme.colors.onBackground
    Box(modifier = Modifier.height(80.dp)) {
        // The slot's arguments are positional, so they must stay in its declared order, with text
        // before the status and the colour before the filter.
        buyButton(
            item.text,
            buttonStatus,
            textColor,
            imageFilter,
            onBuyButtonClick,
            onNotifyMeClick
        )
    }
}
