/*
 * Renders the choice area of a bottom sheet for one product option: a text field when the select
 * type is Text, otherwise a scrolling list of tappable rows. BaseMainDealOptionPicker picks the
 * branch. In the text branch, InputText gets the first option value, focuses its field and shows
 * an error line beneath it. In the list branch, OptionRow draws each value and reports its index
 * through onClick, with getDrawable choosing the row's indicator icon. getSelectedValues joins
 * chosen values into one summary string, and nothing here changes the OptionValues it receives.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.base.getString
import com.welnolix.compose.extensions.color
import com.welnolix.compose.main_deal.components.OptionValues
import com.welnolix.compose.main_deal.components.ProductOptionItem
import com.welnolix.compose.main_deal.components.SelectType
import com.welnolix.compose.theme.BaseTextInputTheme

/**
 * focusRequester, onTextChange and onSaveClick are used only in Text mode, and onClick only by the
 * list rows.
 */
@Composable
internal fun BaseMainDealOptionPicker(
    data: ProductOptionItem,
    focusRequester: FocusRequester,
    type: SelectType,
    options: List<OptionValues>,
    onClick: (position: Int) -> Unit,
    onTextChange: (String) -> Unit,
    onSaveClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // An empty list draws nothing, not even the text field; Text mode relies on this check
        // because it reads options.first().
        if (options.isNotEmpty()) {
            // Every type other than Text goes to the list.
            if (type == SelectType.Text) {
                InputText(
                    data,
                    focusRequester,
                    type,
                    options.first(),
                    onTextChange,
                    onSaveClick,
                )
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Keys are list positions, the same index passed to onClick, so callers must
                    // resolve a click against the same options order.
                    itemsIndexed(options, key = { index, _ -> index }) { index, item ->
                        OptionRow(type = type, option = item, position = index, onClick = onClick)
                    }
                }
            }
        }
    }
}

@Composable
private fun InputText(
    item: ProductOptionItem,
    requester: FocusRequester,
    type: SelectType,
    values: OptionValues,
    onTextChange: (String) -> Unit,
    onSaveClick: () -> Unit,
) {
    // Keyed on type, so focus is requested when the field first appears and again only if type
    // changes, not on every recomposition.
    LaunchedEffect(type) {
        requester.requestFocus()
    }
    ConstraintLayout {
        val (main, errMsg) = createRefs()
        Column(modifier = Modifier.constrainAs(main) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }) {
            BaseTextInputTheme {
                // The result of InputTextDecoration is invoked at once by the trailing (), inside
                // BaseTextInputTheme.
                InputTextDecoration(
                    onTextChange = onTextChange,
                    item = values,
                    focusRequester = requester,
                    data = item,
                    onSaveClick = onSaveClick,
                )()
            }
        }
        // The message is resolved through getString with the app resources; otherwise an empty
        // Spacer still fills the errMsg reference, so both branches constrain the same refs.
        if (values.errorMessage != null) {
            Text(
                modifier = Modifier
                    .padding(
                        bottom = 16.dp
                    )
                    .constrainAs(errMsg) {
                        top.linkTo(main.bottom)
                        start.linkTo(parent.start)
                    },
                text = getString(LocalContext.current.resources, values.errorMessage),
                color = MaterialTheme.colors.error,
                fontSize = 12.sp,
            )
        } else {
            Spacer(modifier = Modifier.constrainAs(errMsg) {
                top.linkTo(main.bottom)
            })
        }
    }
}

@Composable
internal fun OptionRow(
    type: SelectType,
    option: OptionValues,
    position: Int,
    onClick: (position: Int) -> Unit,
) {
    // The whole 42dp row is the click target and hands back its own position.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp)
            .clickable { onClick(position) },
    ) {
        val (value_, price, content, checkBox, divider) = createRefs()
        // For example, SingleSelect with isSelected true gives the checked radio button, and
        // Multiselect with false gives the outlined check box.
        val icon = painterResource(
            getDrawable(type, option.isSelected)
        )
        // The indicator sits at the end, vertically centred, and is tinted with onPrimary.
        Image(
            painter = icon,
            contentDescription = "",
            modifier = Modifier
                .width(24.dp)
                .width(24.dp)
                .constrainAs(checkBox) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            colorFilter = ColorFilter.tint(
                MaterialTheme.colors.onPrimary
            )
        )
        // A circle swatch tinted with the option's colour is shown at the start only when
        // colorHash is present.
        if (option.colorHash != null) {
            Image(
                painter = painterResource(R.drawable.ic_full_circl),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .width(24.dp)
                    .clickable(onClick = {})
                    .constrainAs(content) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                colorFilter = ColorFilter.tint(option.colorHash!!.color)
            )
        } else {
            // The zero-size placeholder keeps the content reference anchored at the start, so
            // value_ can always link to content.end.
            Box(modifier = Modifier.size(0.dp).constrainAs(content) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            })
        }

        Text(
            text = option.value,
            modifier = Modifier.constrainAs(value_) {
                // The 8dp gap applies only after a real swatch; with fillToConstraints, one line
                // and no wrapping, long values are cut with an ellipsis between the swatch and the
                // price.
                start.linkTo(content.end, margin = if (option.colorHash != null) 8.dp else 0.dp)
                end.linkTo(price.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
            },
            color = MaterialTheme.colors.onBackground,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.typography.body1
        )

        // The same placeholder pattern applies to price: the 8dp gap before the indicator exists
        // only when a price is shown, and otherwise the value runs up to the indicator.
        if (option.displayPrice != null) {
            Text(
                text = option.displayPrice!!,
                modifier = Modifier.constrainAs(price) {
                    end.linkTo(checkBox.start, margin = 8.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
                color = MaterialTheme.colors.onPrimary,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.body1
            )
        } else {
            Box(modifier = Modifier.size(0.dp).constrainAs(price) {
                end.linkTo(checkBox.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            })
        }

        // A 1dp divider at 30% alpha is pinned to the bottom edge of each row.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .alpha(0.3f)
                .constrainAs(divider) {
                    bottom.linkTo(parent.bottom)
                }
                .background(MaterialTheme.colors.primaryVariant)
        )
    }
}


/**
 * Returns a drawable id for the row indicator, or -1 for any type that is neither SingleSelect nor
 * Multiselect, such as Text.
 */
fun getDrawable(type: SelectType, isSelected: Boolean): Int {
    return when (type) {
        is SelectType.SingleSelect -> {
            if (isSelected) {
                R.drawable.ic_radio_button_checked
            } else R.drawable.ic_radio_button_unchecked
        }

        is SelectType.Multiselect -> {
            if (isSelected) {
                R.drawable.ic_check_box
            } else R.drawable.ic_check_box_outline
        }

        else -> -1
    }

}

/**
 * Each value gets a leading space unless it is first and a trailing comma unless it is last;
 * ["Red","Blue","Green"] builds "Red," then " Blue," then " Green", giving "Red, Blue, Green". A
 * single item gives just its value, and an empty list gives "".
 */
fun getSelectedValues(selected: List<OptionValues>): String {
    var values = ""
    selected.forEachIndexed { index, optionValues ->
        values += "${if (index == 0) "" else " "}${optionValues.value}${if (index == selected.lastIndex) "" else ","}"
    }
    return values
}
