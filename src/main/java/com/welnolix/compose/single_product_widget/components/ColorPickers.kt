/*
 * Draws a labelled, wrapping row of circular colour swatches for one configurable item, plus an
 * optional error line, and reports taps to the caller. CircularColorPicker reads the item's label,
 * display options and error state, and places a label, the selected option's text, a FlowRow of
 * swatches and an error slot in one ConstraintLayout. Each swatch is a private CircleColor that
 * reports its option id. The picker wraps that id with the item's parentPosition into an
 * OnConfigurableProductClickData. getPrice is a separate helper that formats an optional price for
 * appending to other text.
 */
package com.welnolix.compose.single_product_widget.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.extensions.color
import com.welnolix.compose.single_product_widget.ConfigurableItem
import com.welnolix.compose.single_product_widget.OnConfigurableProductClickData
import com.welnolix.style.ui.theme.redVeinsBlood

/**
 * Stacks up to three layers centred on the same point: a 32dp ring bordered in primaryVariant, a
 * 36dp circle image tinted with the option colour, and a check mark when selected. Later children
 * draw over earlier ones, so the check sits on top of the tinted circle.
 */
@Composable
private fun CircleColor(
    id: String,
    colorHash: String,
    isSelected: Boolean,
    isEnabled: Boolean,
    onOptionClick: (String) -> Unit,
) {

    ConstraintLayout() {

        // Every ref links all four sides to the parent, so each layer centres in the layout
        // whatever its size.
        val (_circleColor, _border, _check) = createRefs()


        Box(
            modifier = Modifier
                .size(32.dp)
                .constrainAs(_border) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .border(
                    1.dp,
                    MaterialTheme.colors.primaryVariant,
                    CircleShape
                )
        )

        // An empty colorHash means no tint, so the circle keeps the drawable's own colours;
        // otherwise the string is turned into a Color through the color extension.
        val colorFilter = if (colorHash.isNotEmpty()) {
            ColorFilter.tint(colorHash.color)
        } else {
            null
        }

        // The click handler is attached whatever isEnabled is; isEnabled only changes the alpha,
        // to ContentAlpha.disabled.
        Image(
            painter = painterResource(id = R.drawable.ic_full_circl),
            contentDescription = "",
            modifier = Modifier
                .size(36.dp)
                .clickable { onOptionClick(id) }
                .constrainAs(_circleColor) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            alpha = if (isEnabled) 1f else ContentAlpha.disabled,
            colorFilter = colorFilter
        )

        // The check image is 36dp with 8dp padding, leaving a 20dp icon. It repeats the click
        // handler because it covers the circle when shown.
        if (isSelected) {
            Image(
                painter = painterResource(id = R.drawable.ic_fancy_check),
                contentDescription = "",
                modifier = Modifier
                    .size(36.dp)
                    .padding(8.dp)
                    .clickable { onOptionClick(id) }
                    .constrainAs(_check) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .background(Color.Transparent)
            )
        }

    }
}


/**
 * Takes the item to render, its index in the parent list, and a callback that receives that index
 * together with the tapped option's id.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CircularColorPicker(
    data: ConfigurableItem,
    parentPosition: Int,
    onOptionClick: (OnConfigurableProductClickData) -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Each ref gets a composable in both branches, with an empty Box or Spacer as placeholder.
        // This lets later constraints on _label.end, _selectedValue.bottom and _error.top resolve
        // even when there are no options.
        val (_label, _selectedValue, _optionsContainer, _error) = createRefs()
        val hasValues = data.displayOptions.isNotEmpty()
        if (hasValues) {
            // The label is one line with an ellipsis and turns redVeinsBlood while data.hasError
            // is true.
            Text(
                text = data.label,
                modifier = Modifier.constrainAs(_label) {
                    top.linkTo(parent.top, 8.dp)
                    start.linkTo(parent.start, 8.dp)
                },
                color = if (data.hasError) redVeinsBlood else MaterialTheme.colors.onBackground,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        } else {
            Box(
                modifier = Modifier.constrainAs(_label) {
                    top.linkTo(parent.top, 8.dp)
                    start.linkTo(parent.start, 8.dp)
                }
            )
        }
        var selectedValue = ""

        if (hasValues) {
            // Takes the first option whose isSelected is true. If none is selected, the text is
            // empty rather than null.
            selectedValue = data.displayOptions.firstOrNull { it.isSelected }?.displayValue ?: ""

            Text(
                text = selectedValue,
                modifier = Modifier.constrainAs(_selectedValue) {
                    top.linkTo(parent.top, 8.dp)
                    // The selected text starts 4dp after the label and stretches to 8dp from the
                    // parent's end, so a long label narrows it.
                    start.linkTo(_label.end, 4.dp)
                    end.linkTo(parent.end, 8.dp)
                    width = Dimension.fillToConstraints
                },
                color = MaterialTheme.colors.onBackground
            )
        } else {
            Box(
                modifier = Modifier.constrainAs(_selectedValue) {
                    top.linkTo(parent.top, 8.dp)
                    start.linkTo(_label.end, 4.dp)
                    end.linkTo(parent.end, 8.dp)
                    width = Dimension.fillToConstraints
                }
            )
        }


        // The swatch area animates in and out with hasValues and sits between the selected-value
        // text and the error slot.
        AnimatedVisibility(
            visible = hasValues,
            modifier = Modifier.constrainAs(_optionsContainer) {
                top.linkTo(_selectedValue.bottom)
                start.linkTo(parent.start, 8.dp)
                end.linkTo(parent.end, 8.dp)
                bottom.linkTo(_error.top)
                width = Dimension.fillToConstraints
            }
        ) {
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                data.displayOptions.forEach { item ->
                    CircleColor(
                        id = item.id,
                        colorHash = item.value,
                        isSelected = item.isSelected,
                        isEnabled = item.isEnabled,
                    ) {
                        // Adds the item's position to the option id. For example, with
                        // parentPosition 3 and option id "red", the callback gets
                        // OnConfigurableProductClickData(3, "red").
                        onOptionClick(OnConfigurableProductClickData(parentPosition, it))
                    }
                }
            }
        }


        // The error text appears only when the item has an error and also has options; otherwise
        // an empty Spacer holds the bottom anchor.
        if (data.hasError && hasValues) {
            Text(
                text = data.errorLabel,
                modifier = Modifier.constrainAs(_error) {
                    start.linkTo(parent.start, 8.dp)
                    end.linkTo(parent.end, 8.dp)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                },
                color = redVeinsBlood
            )
        } else {
            Spacer(
                modifier = Modifier.constrainAs(_error) {
                    start.linkTo(parent.start, 8.dp)
                    end.linkTo(parent.end, 8.dp)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }
            )
        }

    }
}


/**
 * Gives an empty string for null or empty input, and otherwise prefixes a space. For example,
 * "9.99" becomes " 9.99", ready to append after other text.
 */
fun getPrice(price: String?): String {
    return if (price.isNullOrEmpty()) {
        ""
    } else {
        " $price"
    }
}
