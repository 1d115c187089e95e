/*
 * Renders a vertical list of product option rows, each a 44dp bordered row with a label, an
 * optional price and a trailing arrow. MainDealProductOptions reads the item list from the data
 * holder and emits one ProductItem per entry. Each row reads its own enabled flag, label and price
 * as state. Tapping an enabled row hands that item to the caller's triggerBottomSheet callback.
 */
package com.welnolix.compose.main_deal.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.extensions.collectAsMutableState

@Composable
fun MainDealProductOptions(
    data: ProductOptionsData,
    triggerBottomSheet: (ProductOptionItem) -> Unit,
) {
    val list by data.items.collectAsMutableState()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A spacer comes before every row, including the first, so three items give three 8dp gaps
        // and three rows. An empty list leaves the column empty.
        list.forEach {
            Spacer(modifier = Modifier.height(8.dp))
            ProductItem(item = it, triggerBottomSheet)
        }
    }
}

@Composable
private fun ProductItem(
    item: ProductOptionItem,
    triggerBottomSheet: (ProductOptionItem) -> Unit
) {
    val isEnabled by item.isEnabled.collectAsMutableState()
    val label by item.displayLabel.collectAsMutableState()
    val price by item.displayPrice.collectAsMutableState()
    // Enabled rows use onPrimary for the border, the arrow tint and the price. The label keeps
    // Color.Unspecified, so it takes the text style's colour. Disabled rows switch all of these to
    // primaryVariant.
    val mainColor = if (isEnabled.displayValue) MaterialTheme.colors.onPrimary
    else MaterialTheme.colors.primaryVariant
    val labelColor = if (isEnabled.displayValue) Color.Unspecified
    else MaterialTheme.colors.primaryVariant
    val priceColor = if (isEnabled.displayValue) MaterialTheme.colors.onPrimary
    else MaterialTheme.colors.primaryVariant
    // SrcAtop paints the colour only over the arrow's opaque pixels, which recolours the icon
    // while keeping its shape.
    val tint = ColorFilter.tint(mainColor, BlendMode.SrcAtop)

    val itemModifier = Modifier
        .fillMaxWidth()
        .height(44.dp)
        .border(1.dp, mainColor, MaterialTheme.shapes.medium)
        .clickable(enabled = isEnabled.displayValue) {
            triggerBottomSheet(item)
        }

    ConstraintLayout(modifier = itemModifier) {
        // Laid out from the end: the arrow sits 16dp in from the right, the price 8dp left of the
        // arrow, and the label runs from 16dp in at the start to 16dp before the price.
        val (productName, priceText, arrowImage) = createRefs()

        Image(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier.constrainAs(arrowImage) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end, 16.dp)
            },
            colorFilter = tint
        )
        Text(
            text = label.displayValue,
            modifier = Modifier.constrainAs(productName) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start, 16.dp)
                end.linkTo(priceText.start, 16.dp)
                // fillToConstraints makes the label take exactly the space between its anchors, so
                // a long label ends in an ellipsis instead of running under the price.
                width = Dimension.fillToConstraints
            },
            color = labelColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.body1
        )
        // With an empty price, the zero-size placeholder sits right at the arrow's start, so the
        // label stretches to 16dp before the arrow.
        if (price.displayValue.isNotEmpty()) {
            Text(
                text = price.displayValue,
                modifier = Modifier.constrainAs(priceText) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(arrowImage.start, 8.dp)
                },
                color = priceColor,
                style = MaterialTheme.typography.body1
            )
        } else {
            // Empty placeholder so the label can still anchor to the price reference
            Box(
                modifier = Modifier
                    .size(0.dp)
                    .constrainAs(priceText) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(arrowImage.start)
                    }
            )
        }
    }
}
