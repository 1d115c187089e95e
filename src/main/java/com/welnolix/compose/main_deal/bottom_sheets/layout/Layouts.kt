/*
 * Shows a bottom-sheet card for editing one product option, and keeps each edit in local draft
 * state until it is saved. BaseMainOptionLayout reads the item's committed values, label and price
 * and copies them into remembered drafts. It then passes the draft values and three callbacks to a
 * content slot. The click and text callbacks change only the drafts, recomputing the label text
 * and, through getPrice, the price text. The save callback writes the drafts back to the item, and
 * BottomSheetTitle draws the heading between the close and save icons.
 */
package com.welnolix.compose.main_deal.bottom_sheets.layout

import android.content.res.Resources
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.main_deal.bottom_sheets.components.getSelectedValues
import com.welnolix.compose.main_deal.components.OptionValues
import com.welnolix.compose.main_deal.components.ProductOptionItem
import com.welnolix.compose.main_deal.components.SelectType
import com.welnolix.compose.main_deal.components.StateValue
import com.welnolix.compose.utils.formatPrice
import com.welnolix.compose.utils.setKeyboard

/**
 * The content slot receives the item, a focus requester, the select type, the draft value list,
 * and the option-click, text-change and save callbacks, in that order.
 */
@ExperimentalMaterialApi
@Composable
fun BaseMainOptionLayout(
    data: BaseBottomSheetData,
    onClose: () -> Unit,
    content: @Composable (
        ProductOptionItem,
        FocusRequester,
        SelectType,
        List<OptionValues>,
        onOptionClick: (Int) -> Unit,
        onTextChange: (String) -> Unit,
        onSaveClick: () -> Unit
    ) -> Unit = ComposableSingletonsLayouts.content,
) {

    setKeyboard(LocalContext.current, true)
    val resources = LocalContext.current.resources

    // This is an unchecked cast, so any item that is not a ProductOptionItem fails here with a
    // ClassCastException.
    val item = data.item as ProductOptionItem
    // Each pair holds the committed value and a setter that writes back to the item's state. Only
    // onSaveClick calls these setters.
    val (options, setOptions) = item.displayOptionValues.collectAsMutableState()
    val (optionLabel, setOptionLabel) = item.displayLabel.collectAsMutableState()
    val (displayPrice, setDisplayPrice) = item.displayPrice.collectAsMutableState()


    // The drafts start from the committed values and are recreated when the item's state holders
    // change. Every edit goes here, so closing with the close icon leaves the item's state
    // unchanged.
    var optionsCopy by remember(item.displayOptionValues) { mutableStateOf(item.displayOptionValues.value) }
    var optionLabelCopy by remember(item.displayLabel) { mutableStateOf(item.displayLabel.value) }
    var displayPriceCopy by remember(item.displayPrice) { mutableStateOf(item.displayPrice.value) }

    // The requester is passed to the content slot, and this function never requests focus itself.
    val requester = remember { FocusRequester() }
    val manager = LocalFocusManager.current

    // Focus is cleared and the sheet closed before anything is committed. The label and values are
    // committed only when the first draft value has no error message; otherwise the draft values
    // are reset to the committed ones. The price draft is committed in both cases.
    val onSaveClick = {
        manager.clearFocus(true)
        onClose()
        if (optionsCopy.displayValue.isNotEmpty() && optionsCopy.displayValue[0].errorMessage == null) {
            setOptionLabel(optionLabelCopy)
        }
        if (optionsCopy.displayValue.isNotEmpty() && optionsCopy.displayValue[0].errorMessage == null) {
            setOptions(optionsCopy)
        } else {
            // An empty draft list also ends up here and restores the committed list.
            optionsCopy = options
        }
        setDisplayPrice(displayPriceCopy)
    }

    // Writes the same text into every draft value and marks them selected when the text is
    // non-empty. If the text is empty and the option is required, it sets R.string.is_empty as the
    // error. Example: on a required option, clearing the text gives each value "", isSelected
    // false and that error, so a later save keeps the old values.
    val onTextChange = {text: String ->
        val newValue = optionsCopy.displayValue.map {
            it.copy(
                value = text,
                isSelected = text.isNotEmpty(),
                errorMessage = if (text.isEmpty() && item.isRequired) R.string.is_empty else null
            )
        }


        optionsCopy = optionsCopy.copy(
            displayValue = newValue
        )


        optionLabelCopy =
            optionLabelCopy.copy(if (newValue.isNotEmpty() && newValue[0].value.isNotEmpty()) {
                // When the first value has text, the label is bracket_holder filled with the item
                // label and the selected values; otherwise it is the plain item label.
                resources.getString(
                    R.string.bracket_holder,
                    item.label,
                    getSelectedValues(newValue)
                )
            } else {
                item.label
            })

        displayPriceCopy =
            displayPriceCopy.copy(getPrice(item.selectType, newValue, resources))
    }

    // Here position indexes the draft list, and in single select a position outside it throws at
    // displayValue[position]. Both branches return the new list, which is then used to recompute
    // the price draft.
    val onOptionClick = { position: Int ->
        val newState = if (item.selectType is SelectType.SingleSelect) {
            // In single select, at most the clicked value can stay selected, and clicking a value
            // that is already selected clears it. Example: with [A on, B off], clicking 1 gives [A
            // off, B on], and clicking 1 again gives [A off, B off].
            val displayValue = optionsCopy.displayValue
                .mapIndexed { data, item ->
                    item.copy(isSelected = position == data && !item.isSelected)
                }

            optionsCopy = optionsCopy.copy(displayValue = displayValue)


            val newState = displayValue[position]

            // The label shows the clicked value if it is now selected, and the plain item label if
            // not.
            optionLabelCopy = optionLabelCopy.copy(if (newState.isSelected) {
                resources.getString(
                    R.string.bracket_holder,
                    item.label,
                    newState.value
                )
            } else {
                item.label
            })
            displayValue
        } else {
            // Any other select type toggles only the clicked value and leaves the rest as they
            // were.
            val displayValue = optionsCopy.displayValue
                .mapIndexed { data, item ->
                    item.copy(isSelected = if (position == data) {
                        !item.isSelected
                    } else {
                        item.isSelected
                    })
                }

            optionsCopy = optionsCopy.copy(displayValue = displayValue)
            val selectedItems = displayValue.filter { it.isSelected }

            // With no selection the label falls back to the plain item label; otherwise
            // getSelectedValues lists every selected value.
            if (selectedItems.isEmpty()) {
                optionLabelCopy = optionLabelCopy.copy(item.label)
            } else {
                optionLabelCopy = optionLabelCopy.copy(resources.getString(
                    R.string.bracket_holder,
                    item.label,
                    getSelectedValues(selectedItems)
                ))
            }

            displayValue
        }

        displayPriceCopy = displayPriceCopy.copy(getPrice(item.selectType, newState, resources))
    }

    // Only the top corners of the card are rounded.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, 0.dp, 0.dp),
        backgroundColor = MaterialTheme.colors.primary,
        contentColor = MaterialTheme.colors.primary,
    ) {

        Box(modifier = Modifier.padding(bottom = 16.dp)) {

            ConstraintLayout {
                // The close icon sits top-start, the save icon top-end, the title between them and
                // the content below the title.
                val (titleReference, closeReference, saveReference, contentReference) = createRefs()
                //close icon
                if (data.isCloseVisible) {
                    Image(
                        modifier = Modifier
                            .width(24.dp)
                            .width(24.dp)
                            .clickable {
                                onClose()
                            }
                            .constrainAs(closeReference) {
                                start.linkTo(parent.start, 16.dp)
                                top.linkTo(parent.top, 16.dp)
                            }
                        ,
                        imageVector = Icons.Default.Close,
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.primaryVariant)
                    )

                }

                //save
                if (data.isSaveVisible) {
                    Image(
                        modifier = Modifier
                            .width(24.dp)
                            .width(24.dp)
                            .clickable {
                                onSaveClick()
                            }

                            .constrainAs(saveReference) {
                                top.linkTo(parent.top, 16.dp)
                                end.linkTo(parent.end, 16.dp)
                            },
                        imageVector = Icons.Default.Check,
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.onPrimary)
                    )
                }

                // A Text option uses enter_holder and every other select type uses
                // choose_your_holder, each formatted with the item label.
                val title = LocalContext.current.getString(
                    when (item.selectType) {
                        SelectType.Text -> R.string.enter_holder
                        else -> R.string.choose_your_holder
                    },
                    item.label
                )

                //title
                BottomSheetTitle(
                    title,
                    Modifier
                        .wrapContentHeight()
                        .constrainAs(titleReference) {
                            top.linkTo(parent.top, 16.dp)
                            // With fillToConstraints the title is as wide as the gap between the
                            // two icon anchors, and BottomSheetTitle cuts it to one ellipsized
                            // line.
                            start.linkTo(closeReference.end, 16.dp)
                            end.linkTo(saveReference.start, 16.dp)
                            width = Dimension.fillToConstraints
                        }
                )


                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .constrainAs(contentReference) {
                            top.linkTo(titleReference.bottom, 8.dp)
                            start.linkTo(parent.start)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end)
                        }
                )
                {
                    // The slot gets the draft list, so it shows unsaved edits. The callbacks
                    // assign to mutableStateOf delegates, which triggers recomposition.
                    content(
                        item,
                        requester,
                        item.selectType,
                        optionsCopy.displayValue,
                        onOptionClick,
                        onTextChange,
                        onSaveClick
                    )
                }
            }
        }
    }
}

/**
 * The caller's modifier carries the layout constraints, and the text is centered on one line with
 * an ellipsis on overflow.
 */
@Composable
internal fun BottomSheetTitle(title: String, modifier: Modifier) {
    Text(
        title,
        modifier = modifier
            .fillMaxWidth(),
        color = MaterialTheme.colors.onPrimary,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.h3
    )
}

/**
 * Adds up the option prices and formats the total with plus_holder. If the total is zero or less,
 * it returns an empty string.
 */
fun getPrice(selectType: SelectType, list: List<OptionValues>, resources: Resources): String {
    var price = 0.0
    // A selected value with a price always counts toward the total. For Text, values that are not
    // selected also count, with a null price taken as zero. Example: the list [2.0 selected, 3.0
    // not selected, null selected] totals 2.0 for MultiSelect but 5.0 for Text.
    list.forEach {
        val pr = it.price
        if (it.isSelected && pr != null) {
            price += pr
        }
        else if (selectType == SelectType.Text) {
            price += pr ?: 0.0
        }
    }

    return if (price > 0.0) resources.getString(R.string.plus_holder, price.formatPrice()) else ""
}
