/*
 * Renders one row of a product option sheet, with the prices on the left and a quantity picker on
 * the right. OptionQuantityAndPrice reads the option's display values as a value and setter pair,
 * shows the quantity of the first value, and passes a callback down to Quantity. Picking a number
 * in the drop-down sends it through that callback, which writes it into every display value and
 * closes the menu. Prices stacks the current price above the struck-through old price. Quantity
 * keeps the menu's open flag in saveable state, and tapping the bordered box toggles it.
 */
package com.welnolix.compose.single_product.bottom_sheets.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.main_deal.components.ProductOptionItem
import com.welnolix.compose.quantity_drop_down.QuantityDropDownWidget

@Composable
fun OptionQuantityAndPrice(data: ProductOptionItem, displayPrice: String, oldPrice: String, maxQuantity: Int) {
    // The setter is the only way this composable changes the option values, so the quantity
    // callback below must go through it rather than mutate `value`.
    val (value, setOptionsValues) = data.displayOptionValues.collectAsMutableState()
    // Indexing with 0 requires at least one display value and throws on an empty list. Only the
    // first value's quantity is displayed; after any change all values hold the same quantity, so
    // the first stands for all of them.
    val values = value.displayValue[0]
    // Builds a new copy in which every display value gets the chosen quantity. For example, values
    // with quantities 1 and 3, after choosing 2, become 2 and 2. The lambda captures `value` from
    // this composition, so the copy is based on the values as last read.
    val onQuantityChange: (quantity: Int) -> Unit = { quantity ->
        setOptionsValues(value.copy(displayValue = value.displayValue.map { optionValue -> optionValue.copy(quantity = quantity) }))
    }


    Row(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth()
            .height(56.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The equal weights on the two boxes give prices and quantity half the row width each.
        Box(contentAlignment = Alignment.TopStart, modifier = Modifier.weight(1f)) {
            Prices(price = displayPrice, oldPrice)
        }

        Box(contentAlignment = Alignment.TopStart, modifier = Modifier.weight(1f)) {
            Quantity(values.quantity, maxQuantity = maxQuantity, onQuantityChange = onQuantityChange)
        }
    }
}

@Composable
private fun Prices(price: String, oldPrice: String) {
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val (priceRef, oldPriceRef) = createRefs()

        // create a vertical chain of the two texts
        createVerticalChain(priceRef, oldPriceRef, chainStyle = ChainStyle.Packed).also {
            // Linking the packed chain to both parent edges centres the price pair vertically in
            // the box.
            constrain(it) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
        }

        Text(
            oldPrice,
            modifier = Modifier.constrainAs(oldPriceRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end, margin = 8.dp)
                // fillToConstraints stretches the width from the parent start to 8dp short of its
                // end. That fixed width is what lets the single-line text be cut with an ellipsis
                // instead of overflowing.
                width = Dimension.fillToConstraints

            },
            color = MaterialTheme.colors.primaryVariant,
            fontSize = 13.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = TextStyle(textDecoration = TextDecoration.LineThrough)
        )

        Text(
            price,
            modifier = Modifier.constrainAs(priceRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end, margin = 8.dp)
                // Uses the same width rule as the old price, so both lines share the left edge and
                // the ellipsis limit.
                width = Dimension.fillToConstraints
            },
            color = MaterialTheme.colors.onPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )

    }
}

@Composable
private fun Quantity(quantity: Int, maxQuantity: Int, onQuantityChange: (quantity: Int) -> Unit) {
    // rememberSaveable keeps the open or closed state across recreation, such as a rotation, not
    // just across recompositions.
    var isExpanded by rememberSaveable {
        mutableStateOf(false)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {

        // The label column takes half of the picker's width, and the bordered quantity box takes
        // the other half.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                LocalContext.current.getString(R.string.quantity_holder),
                color = MaterialTheme.colors.primaryVariant,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.button.copy(fontWeight = FontWeight.Normal),
            )
        }

        // Clipping comes before clickable, so the press ripple stays inside the rounded shape.
        // Each tap flips the open flag.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .border(
                    1.dp,
                    MaterialTheme.colors.primaryVariant.copy(alpha = 0.5f),
                    MaterialTheme.shapes.medium
                )
                .clip(MaterialTheme.shapes.medium)
                .clickable { isExpanded = !isExpanded }
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    quantity.toString(),
                    modifier = Modifier,
                    color = MaterialTheme.colors.onBackground,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.button.copy(fontSize = 16.sp),
                )

                // The first lambda forwards the picked quantity upward and then closes the menu.
                // The second lambda only clears the flag.
                QuantityDropDownWidget(
                    maxQuantity,
                    isExpanded,
                    {
                        onQuantityChange(it)
                        isExpanded = false
                    },
                    { isExpanded = false }
                )
            }
        }
    }
}
