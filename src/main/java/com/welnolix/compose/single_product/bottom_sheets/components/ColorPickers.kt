/*
 * Renders a product option as a label line plus a horizontal row of tinted colour circles and
 * keeps the option's selection state and summary label in step with taps. CircularColorPicker
 * reads the option's values and label as state, and each tap on a circle runs one handler. That
 * handler rebuilds every value's selected flag by index, writes the new list back, then rebuilds
 * the label text from whatever is now selected. CircleColor only draws one circle and forwards its
 * tap.
 */
package com.welnolix.compose.single_product.bottom_sheets.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.extensions.color
import com.welnolix.compose.main_deal.components.OptionValues
import com.welnolix.compose.main_deal.components.ProductOptionItem
import com.welnolix.compose.main_deal.components.SelectType

/**
 * Draws one colour swatch: a 32dp box centred in a 34dp frame gets a circular 2dp border only when
 * selected. A 30dp drawable tinted with colorHash is centred over it, leaving a 1dp gap inside the
 * 32dp box. Only the image runs onItemClick.
 */
@Composable
private fun CircleColor(
    colorHash: String,
    isSelected: Boolean,
    onItemClick: () -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .size(34.dp),
    ) {

        val (image, box, text) = createRefs()

        Box(
            modifier =
            if (isSelected) {
                Modifier
                    .size(32.dp)
                    .clickable {}
                    .constrainAs(box) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .border(
                        width = 2.dp,
                        color = MaterialTheme.colors.onBackground,
                        shape = CircleShape
                    )
            } else {
                Modifier
                    .size(32.dp)
                    .clickable {}
                    .constrainAs(box) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
            }
        )
        // Declared after the box, so it is drawn on top of it and receives the taps over the
        // swatch.
        Image(
            painter = painterResource(id = R.drawable.ic_full_circl),
            contentDescription = "",
            modifier = Modifier.size(30.dp)
                .clickable(
                    onClick = onItemClick
                )
                .constrainAs(image) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            colorFilter = ColorFilter.tint(colorHash.color),
        )
    }
}

/**
 * Shows the option name, the current selection text and one circle per value that has a colour
 * hash; tapping a circle updates both the values state and the label state.
 */
@Composable
fun CircularColorPicker(
    data: ProductOptionItem
) {
    // The first part is the current value and the second writes a replacement; onOptionClick reads
    // optionValues from this composition and passes a copy to the setter.
    val (
        optionValues,
        setOptionsValues
    ) = data.displayOptionValues.collectAsMutableState()
    val (label, setLabel) = data.displayLabel.collectAsMutableState()

    // Takes the position in displayValue, not an id. In single-select, [true,false,false] with a
    // tap on index 1 becomes [false,true,false], and a second tap on index 1 gives all false. In
    // multi-select, only the tapped index flips.
    val onOptionClick: (Int) -> Unit = { optionValueId: Int ->
        val isSingleSelect = data.selectType is SelectType.SingleSelect
        val newValues =
            optionValues
                .displayValue
                .mapIndexed { index: Int, values: OptionValues ->
                    values.copy(
                        isSelected = if (isSingleSelect) {
                            optionValueId == index && !values.isSelected
                        } else {
                            if (optionValueId == index) {
                                !values.isSelected
                            } else {
                                values.isSelected
                            }
                        }
                    )
                }
        setOptionsValues(optionValues.copy(newValues))


        newValues
            .filter { it.isSelected }
            .let { selected: List<OptionValues> ->
                val labelValue =
                    if (selected.isEmpty()) "" else getSelectedValues(selected)
                // An empty selection gives an empty label value.
                setLabel(label.copy(displayValue = labelValue))
            }
    }

    val displayValue = optionValues.displayValue
    ConstraintLayout(
        modifier = Modifier.fillMaxWidth()
    ) {
        val (labelRef, valueRef, rowRef) = createRefs()
        val context = LocalContext.current
        Text(
            text = context.resources.getString(R.string.dots_holder, data.label),
            modifier = Modifier.constrainAs(labelRef) {
                top.linkTo(parent.top, 8.dp)
                start.linkTo(parent.start, 8.dp)
            },
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = MaterialTheme.colors.onBackground
        )

        // Starts 4dp after the option name and fills the width up to 8dp from the end, so long
        // selection text does not overlap the name.
        Text(
            text = label.displayValue,
            modifier = Modifier.constrainAs(valueRef) {
                top.linkTo(parent.top, 8.dp)
                start.linkTo(labelRef.end, 4.dp)
                end.linkTo(parent.end, 8.dp)
                width = Dimension.fillToConstraints
            },
            color = MaterialTheme.colors.onBackground
        )

        LazyRow(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .constrainAs(rowRef) {
                    top.linkTo(valueRef.bottom, 8.dp)
                    start.linkTo(parent.start, 8.dp)
                    end.linkTo(parent.end, 8.dp)
                    width = Dimension.fillToConstraints
                },
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The index passed on is the position in the full list, so values without a colour
            // hash render nothing but still hold their index and later circles toggle the right
            // entry. Keys come from value.id, and LazyRow requires them to be unique.
            itemsIndexed(displayValue, key = { _, value -> value.id }) { optionValueId, values ->
                values
                    .colorHash
                    ?.let { hash ->
                        CircleColor(
                            colorHash = hash,
                            isSelected = values.isSelected,
                            onItemClick = { onOptionClick(optionValueId) }
                        )
                    }
            }
        }
    }
}

/**
 * Returns "" for null or empty input; otherwise it prefixes a space, so "5" becomes " 5".
 */
fun getPrice(price: String?): String {
    return if (price == null || price.isEmpty()) {
        ""
    } else " $price"
}


/**
 * Joins selected values in list order: each entry after the first gets a leading space and all but
 * the last get a trailing comma, so values A and B give "A, B", each followed by the price text
 * from the single_product_widget getPrice.
 */
private fun getSelectedValues(selected: List<OptionValues>): String {
    var labelValue = ""
    selected.forEachIndexed { i: Int, opt: OptionValues ->
        val comma = if (i != 0) " " else ""
        labelValue += "$comma${opt.value}${com.welnolix.compose.single_product_widget.components.getPrice(opt.displayPrice)}${if (i != selected.lastIndex) "," else ""}"
    }

    return labelValue
}
