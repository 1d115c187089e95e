/*
 * Renders one text-input option of a product: a one-line label, a bordered input box with an
 * optional price at its right edge, and either an error line or an empty gap below. The option's
 * values are read through collectAsMutableState, and each keystroke hands the setter an updated
 * copy, so the field text, border colour, isError flag and error line all recompose from the first
 * display value. The keyboard's Done action calls onBuyButtonClick, and the field takes the
 * caller's FocusRequester only when data.requestFocus is true.
 */
package com.welnolix.compose.single_product.bottom_sheets.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.base.getString
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.main_deal.components.OptionValues
import com.welnolix.compose.main_deal.components.ProductOptionItem
import com.welnolix.compose.theme.BaseTextInputTheme

/**
 * The opt-in covers the bringIntoViewRequester modifier, which is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OptionTextInput(
    data: ProductOptionItem,
    onBuyButtonClick: () -> Unit,
    focusRequester: FocusRequester
) {
    rememberCoroutineScope()
    val resources = LocalContext.current.resources
    // The destructured pair is the current option values and their setter, and onTextChange below
    // writes every edit back through that setter.
    val (optionValues, setOptionsValues) = data.displayOptionValues.collectAsMutableState()
    // Only the first display value drives the UI: its value fills the field, its displayPrice is
    // shown, and its errorMessage colours the border. If the list is empty, this is null, so the
    // field shows "", no price appears and the border stays onPrimary.
    val displayOptionValue: OptionValues? = optionValues.displayValue.firstOrNull()
    // Every display value gets the same typed text, not just the first. An error is set only when
    // the text is empty and the option is required, so an empty optional field never shows an error.
    val onTextChange: (String) -> Unit = {
        setOptionsValues(
            optionValues.copy(
                displayValue = optionValues.displayValue.mapIndexed { _, optionValue ->
                    optionValue.copy(
                        value = it,
                        errorMessage =
                        if (it.isEmpty() && data.isRequired) R.string.is_empty
                        else null,
                    )
                })
        )
    }
    // The outer layout stacks two references: the label-and-input column on top, and either the
    // error text or a spacer pinned under it.
    ConstraintLayout {
        val (containerRef, errorMessage) = createRefs()

        Column(
            Modifier.constrainAs(containerRef) {
                top.linkTo(parent.top)
                end.linkTo(parent.end)
                start.linkTo(parent.start)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The label is the dots_holder string formatted with data.label. It is cut to one
            // ellipsized line so a long label cannot push the input down.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, end = 8.dp, top = 8.dp),
                text = resources.getString(R.string.dots_holder, data.label),
                color = MaterialTheme.colors.onBackground,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            BaseTextInputTheme {
                // This border, drawn by the inner layout, is the only visible outline, because the
                // real text field sets every one of its own border colours to transparent. Only a
                // non-null error on the first display value turns it red.
                val borderColor = (if (displayOptionValue?.errorMessage != null) {
                    MaterialTheme.colors.error
                } else {
                    MaterialTheme.colors.onPrimary
                })
                // Modifier order matters here. imePadding and padding are applied before border,
                // so the outline is drawn inside the 8dp side insets and 16dp top inset rather
                // than around them.
                ConstraintLayout(
                    Modifier
                        .fillMaxWidth()
                        .imePadding()
                        .wrapContentHeight()
                        .padding(
                            top = 16.dp,
                            bottom = 0.dp,
                            start = 8.dp,
                            end = 8.dp
                        )
                        .border(
                            BorderStroke(2.dp, borderColor),
                            MaterialTheme.shapes.medium
                        )
                ) {
                    // All three references are always constrained, even when there is no price, so
                    // realField can always link its end to priceField.start.
                    val (fakeField, realField, priceField) = createRefs()

                    // Disabled placeholder field that sizes the box behind the real input and the price
                    OutlinedTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .constrainAs(fakeField) {
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                        value = "",
                        onValueChange = {},
                        enabled = false,
                        readOnly = false,
                        colors = TextFieldDefaults.outlinedTextFieldColors(
                            textColor = Color.Unspecified
                        )
                    )
                    // With a price such as "+$5", the text sits 16dp inside the box's right edge,
                    // and the real field's width shrinks to end at the price's start.
                    val displayPrice = displayOptionValue?.displayPrice
                    if (displayPrice != null) {
                        Text(
                            modifier = Modifier.constrainAs(priceField) {
                                top.linkTo(fakeField.top)
                                bottom.linkTo(fakeField.bottom)
                                end.linkTo(fakeField.end, margin = 16.dp)
                            },
                            text = displayPrice,
                            style = MaterialTheme.typography.body1,
                            color = MaterialTheme.colors.onPrimary
                        )
                    } else {
                        Box(
                            Modifier
                                .size(0.dp)
                                .constrainAs(priceField) {
                                    top.linkTo(fakeField.top)
                                    bottom.linkTo(fakeField.bottom)
                                    end.linkTo(fakeField.end)
                                }
                        )
                    }
                    // The focus requester is attached only when data.requestFocus is set.
                    // Otherwise the chain starts from a bare Modifier, so requesting focus on that
                    // FocusRequester cannot reach this field.
                    val focus = Modifier
                        .run {
                            if (data.requestFocus) {
                                focusRequester(focusRequester)
                            } else {
                                this
                            }
                        }
                    val bringIntoViewRequester = BringIntoViewRequester()

                    // This is the editable field layered over the placeholder. fillToConstraints
                    // sizes it from fakeField.start to priceField.start, and every edit goes
                    // through onTextChange, so all display values receive the same text.
                    OutlinedTextField(
                        value = displayOptionValue?.value ?: "",
                        onValueChange = { onTextChange(it) },
                        modifier = focus
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .constrainAs(realField) {
                                // Its top and bottom are tied to the placeholder, so the real
                                // field is centred vertically within the box that the placeholder
                                // sizes.
                                top.linkTo(fakeField.top)
                                bottom.linkTo(fakeField.bottom)
                                start.linkTo(fakeField.start)
                                end.linkTo(priceField.start)
                                width = Dimension.fillToConstraints
                            }
                            .clip(MaterialTheme.shapes.medium)
                            .bringIntoViewRequester(bringIntoViewRequester),
                        textStyle = MaterialTheme.typography.body1,
                        isError = displayOptionValue?.errorMessage != null,
                        keyboardOptions = KeyboardOptions(
                            imeAction = data.imeAction
                        ),
                        keyboardActions = KeyboardActions(onDone = {
                            onBuyButtonClick()
                        }),
                        singleLine = true,
                        maxLines = 1,
                        colors = TextFieldDefaults.outlinedTextFieldColors(
                            textColor = if (isSystemInDarkTheme()) {
                                // In dark theme the typed text uses onPrimary. In light theme
                                // Color.Unspecified is passed, leaving the colour to the outlined
                                // field's defaults.
                                MaterialTheme.colors.onPrimary
                            } else Color.Unspecified,
                            focusedBorderColor = Color.Transparent,
                            unfocusedBorderColor = Color.Transparent,
                            disabledBorderColor = Color.Transparent,
                            errorBorderColor = Color.Transparent,
                        )
                    )
                }
            }
        }

        // The error line appears only while the first display value has an error, for example
        // after a required field is cleared. Its text is resolved from the stored string resource
        // id.
        if (displayOptionValue?.errorMessage != null) {
            Text(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .constrainAs(errorMessage) {
                        // The error text is pinned under the container and spans the width between
                        // 8dp margins. Its 16dp bottom padding keeps space before whatever
                        // follows.
                        top.linkTo(containerRef.bottom)
                        start.linkTo(parent.start, margin = 8.dp)
                        end.linkTo(parent.end, margin = 8.dp)
                        width = Dimension.fillToConstraints
                    },
                text = getString(LocalContext.current.resources, displayOptionValue.errorMessage),
                color = MaterialTheme.colors.error,
                fontSize = 12.sp
            )
        } else {
            // With no error, a spacer still occupies the errorMessage reference. Its 16dp top
            // margin keeps a gap under the input box.
            Spacer(
                modifier = Modifier.constrainAs(errorMessage) {
                    top.linkTo(containerRef.bottom, margin = 16.dp)
                    start.linkTo(parent.start, margin = 8.dp)
                    end.linkTo(parent.end, margin = 8.dp)
                    width = Dimension.fillToConstraints
                }
            )
        }
    }
}
