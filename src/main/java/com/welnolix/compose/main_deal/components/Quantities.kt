/*
 * Draws a quantity picker for the main deal: a bordered box showing the current quantity beside a
 * down arrow, and an optional label to its left. Tapping the box opens a drop-down of choices up
 * to maxQuantity. The saved expanded flag is shared by the box's click handler and both drop-down
 * callbacks. Picking a value reports it through onQuantityChange and closes the menu, while
 * dismissing only closes it. SoldOut and TimedOut statuses disable the tap and switch the number
 * and arrow to primaryVariant.
 */
package com.welnolix.compose.main_deal.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.quantity_drop_down.QuantityDropDownWidget
import com.welnolix.compose.R

const val ADD: Int = 1
const val SUBTRACT: Int = -1

@Composable
fun MainDealQuantity(
    quantity: Int,
    maxQuantity: Int,
    showLabel: Boolean,
    statusType: ProductStatusType,
    onQuantityChange: (Int) -> Unit,
) {
    // rememberSaveable keeps the open or closed state across recomposition and activity
    // recreation; it starts closed.
    val expanded = rememberSaveable { mutableStateOf(false) }
    // Only SoldOut and TimedOut block interaction; every other status leaves the box tappable.
    val clickable =
        statusType != ProductStatusType.SoldOut && statusType != ProductStatusType.TimedOut
    // Passed as the Text color, which overrides the style color unless Unspecified, so an enabled
    // box shows onBackground and a disabled one shows primaryVariant.
    val colorEnd = if (clickable) Color.Unspecified else MaterialTheme.colors.primaryVariant
    // SrcAtop tints only the arrow's drawn pixels and keeps its transparent areas.
    val srcATop = if (clickable) Color.Black else MaterialTheme.colors.primaryVariant
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
    ) {
        // The label is placed relative to the drop-down box, so the box is constrained to the
        // parent first.
        val (quantityLabel, quantityDropDown) = createRefs()
        Box(modifier = Modifier
            .constrainAs(quantityDropDown) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
            .clickable(enabled = clickable) {
                // Tapping while the menu is open closes it again.
                expanded.value = !expanded.value
            }
            .size(80.dp, 40.dp)
            .border(
                1.dp,
                MaterialTheme.colors.primaryVariant.copy(alpha = 0.5f),
                shape = MaterialTheme.shapes.medium
            )
            .clip(MaterialTheme.shapes.medium),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Text and arrow both take weight 1f, so each gets half the row width.
                    Text(
                        text = quantity.toString(),
                        modifier = Modifier.weight(1f),
                        color = colorEnd,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.button.copy(
                            color = MaterialTheme.colors.onBackground
                        ),
                        textAlign = TextAlign.Center,
                        softWrap = false,
                        maxLines = 1,
                    )
                    Image(
                        painterResource(id = R.drawable.ic_arrow_down),
                        "",
                        modifier = Modifier.weight(1f),
                        colorFilter = ColorFilter.tint(
                            srcATop,
                            BlendMode.SrcAtop
                        )
                    )
                }
                // Reading expanded.value here makes the widget recompose whenever the flag flips.
                QuantityDropDownWidget(
                    maxQuantity, expanded.value, {
                        // The choice is reported before the menu closes, so the caller updates
                        // quantity and the closing happens in the same pass.
                        onQuantityChange(it)
                        expanded.value = false
                    }, { expanded.value = false }
                )
            }
        }
        // When false, the label reference is created but never used, and the box alone sits at the
        // right edge.
        if (showLabel)
            Text(
                LocalContext.current.getString(R.string.quantity_holder),
                modifier = Modifier
                    .constrainAs(quantityLabel) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // The label's end sits 8dp left of the box's start, so the label grows
                        // leftward away from the box.
                        end.linkTo(quantityDropDown.start, margin = 8.dp)
                    },
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.body1
                    .copy(color = MaterialTheme.colors.onBackground)
                    .copy(fontWeight = FontWeight.Medium),
                textAlign = TextAlign.Center,
                color = MaterialTheme.colors.primaryVariant,
                softWrap = false,
                maxLines = 1,
            )
    }
}
