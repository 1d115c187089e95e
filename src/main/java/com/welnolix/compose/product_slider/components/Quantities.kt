/*
 * Draws a product's quantity control: an optional label on the left and a bordered box showing the
 * current quantity with a down arrow, where tapping the box opens or closes a quantity dropdown. A
 * SoldOut or TimedOut status disables the tap and tints the number and arrow with the theme's
 * primaryVariant. The quantity is owned by the caller: a choice made in the dropdown is reported
 * through onQuantityChange, and the shown number changes only when the caller passes a new
 * quantity back in.
 */
package com.welnolix.compose.product_slider.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welnolix.compose.R
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.quantity_drop_down.QuantityDropDownWidget

@Composable
fun ProductItemQuantity(
    quantity: Int,
    maxQuantity: Int,
    showLabel: Boolean,
    statusType: ProductStatusType,
    onQuantityChange: (Int) -> Unit,
) {
    // Holds whether the dropdown is open. rememberSaveable keeps it across recreation of the
    // screen. A box tap toggles it, and both picking a value and dismissing the dropdown reset it
    // to false.
    val quantitySelectorVisible = rememberSaveable { mutableStateOf(false) }

    // Only these two statuses disable the control, and every other status leaves it tappable.
    val isTimedOutOrSoldOut = statusType == ProductStatusType.SoldOut ||
            statusType == ProductStatusType.TimedOut
    val enabled = !isTimedOutOrSoldOut

    val filterColor = if (enabled) {
        Color.Black
    } else {
        MaterialTheme.colors.primaryVariant
    }

    // SrcAtop keeps the arrow's shape but paints it in filterColor, so the arrow always matches
    // the quantity text's colour.
    val colorFilter = ColorFilter.tint(filterColor, BlendMode.SrcAtop)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Compose rejects a weight of zero, so a tiny weight stands in for "hidden". For example,
        // in a 200dp row the label and box get 100dp each, but without the label the box takes
        // about 199.8dp.
        Column(
            modifier = Modifier
                .weight(if (showLabel) 1f else 0.001f)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            if (showLabel) {
                Text(
                    text = LocalContext.current.getString(R.string.quantity_holder),
                    style = MaterialTheme.typography.body1,
                    color = Color.Black,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        // The clip comes after the border and before clickable, so the tap ripple stays inside the
        // same rounded shape the border outlines.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colors.primaryVariant.copy(alpha = 0.5f),
                    shape = MaterialTheme.shapes.medium
                )
                .clip(MaterialTheme.shapes.medium)
                .clickable(enabled = enabled) {
                    quantitySelectorVisible.value = !quantitySelectorVisible.value
                },
            contentAlignment = Alignment.Center
        ) {
            // The fixed 64dp width is split equally by the two weight(1f) children, giving the
            // number and the arrow 32dp each.
            Column(
                modifier = Modifier.width(64.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = quantity.toString(),
                        style = MaterialTheme.typography.h5.copy(fontSize = 13.sp),
                        color = filterColor,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    Image(
                        modifier = Modifier.weight(1f),
                        painter = painterResource(id = R.drawable.ic_arrow_down),
                        colorFilter = colorFilter,
                        contentDescription = ""
                    )
                }
                // Arguments are positional: the largest selectable quantity, whether the dropdown
                // is shown, a callback for a chosen value, and a callback for dismissal.
                QuantityDropDownWidget(
                    maxQuantity,
                    quantitySelectorVisible.value,
                    {
                        // The caller is told the new value before the dropdown closes, and both
                        // happen in the same callback.
                        onQuantityChange(it)
                        quantitySelectorVisible.value = false
                    },
                    { quantitySelectorVisible.value = false },
                )
            }
        }
    }
}
