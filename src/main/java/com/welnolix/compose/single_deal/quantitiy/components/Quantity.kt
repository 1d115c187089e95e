/*
 * Renders a quantity picker row: a title label on the left and a bordered box on the right that
 * shows the current quantity with a down arrow. Clicking the box opens a dropdown of quantities to
 * choose from. The caller owns both the quantity and the expanded flag. The box flips the flag on
 * click, while picking a value reports it through onQuantityChange and closes the dropdown, as
 * does dismissing it. Sold-out and timed-out statuses disable the click and grey out the box.
 */
package com.welnolix.compose.single_deal.quantitiy.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.welnolix.compose.R
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.quantity_drop_down.QuantityDropDownWidget

@Composable
fun BaseQuantity(
    quantity: Int,
    maxQuantity: Int,
    statusType: ProductStatusType,
    isExpanded: MutableState<Boolean>,
    onQuantityChange: (Int) -> Unit,
) {
    // Only SoldOut and TimedOut disable the picker, so any other status, including one added to
    // ProductStatusType later, leaves it clickable.
    val enabled = statusType != ProductStatusType.SoldOut && statusType != ProductStatusType.TimedOut
    // When disabled, the box gets a gray fill at 30% alpha; when enabled, the fill stays
    // transparent so only the border shows.
    val backgroundColor = if (enabled) Color.Transparent else Color.Gray.copy(alpha = 0.3f)

    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
    ) {
        // The box's start is anchored to the title's end, so the title sits left of the box even
        // though it is declared after it in code.
        val (mTextTitle, mButtonQuantity) = createRefs()
        // The click toggles rather than sets isExpanded, so a second click closes an open
        // dropdown; when enabled is false the click is ignored and the dropdown cannot be opened
        // from here.
        Box(
            modifier = Modifier
                .constrainAs(mButtonQuantity) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(mTextTitle.end, margin = 8.dp)
                }
                .clickable(
                    enabled = enabled,
                    onClick = {
                        isExpanded.value = !(isExpanded.value)
                    }
                )
                .size(80.dp, 40.dp)
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colors.primaryVariant
                        .copy(alpha = 0.5f),
                    shape = MaterialTheme.shapes.medium
                )
                .clip(shape = MaterialTheme.shapes.medium)
                .background(
                    color = backgroundColor,
                    shape = MaterialTheme.shapes.medium
                ),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceAround,
                ) {
                    // The number and the arrow both take weight 1f, so they split the row's width
                    // evenly, and a long number is cut to one line with an ellipsis.
                    Text(
                        text = quantity.toString(),
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colors.onBackground,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.button,
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_arrow_down),
                        contentDescription = "", //todo hardcoded
                        modifier = Modifier.weight(1f)
                    )
                }

                // The dropdown only reads the current expanded value; selecting an item calls
                // onQuantityChange first and then writes false back to the shared state, and
                // dismissal writes false without reporting a value.
                QuantityDropDownWidget(
                    maxQuantity = maxQuantity,
                    isExpanded = isExpanded.value,
                    onItemClick = { value ->
                        onQuantityChange(value)
                        isExpanded.value = false
                    },
                    onDismiss = {
                        isExpanded.value = false
                    })
            }
        }

        // The title is vertically centred like the box and inset 16dp from the parent's start,
        // which also places the box relative to it.
        Text(
            text = LocalContext.current.getString(R.string.quantity_holder),
            modifier = Modifier.constrainAs(mTextTitle) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start, margin = 16.dp)
            },
            color = MaterialTheme.colors.onBackground,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.body1
        )
    }
}
