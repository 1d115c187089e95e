/*
 * Draws a single-line input for an option value inside a bordered box, with an optional price at
 * its right edge. An empty, disabled outlined field sets the box height and acts as the anchor.
 * The price, or a zero-size placeholder, and the editable field are both centered vertically on
 * that anchor. The editable field stretches from the anchor's start to the price's start. Each
 * edit is passed to onTextChange, the keyboard's Done action calls onSaveClick, and an error
 * message on the item turns the outer border to the theme's error color.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.main_deal.components.OptionValues
import com.welnolix.compose.main_deal.components.ProductOptionItem

/**
 * Used by calling the instance from a composable. Each composition reads the shown text, price and
 * error from item, and reads from data whether focus is requested.
 */
internal class InputTextDecoration(
    private val item: OptionValues,
    private val data: ProductOptionItem,
    private val focusRequester: FocusRequester,
    private val onSaveClick: () -> Unit,
    private val onTextChange: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        // A non-null errorMessage counts as an error, and this flag sets only the outer border
        // color.
        val error = item.errorMessage != null

        // Padding comes before border in the chain, so the border is drawn inside the 16 dp inset
        // on the start, top and end sides and flush with the bottom.
        ConstraintLayout(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
            .border(
                BorderStroke(
                    2.dp,
                    if (error) MaterialTheme.colors.error else MaterialTheme.colors.onPrimary
                ),
                shape = MaterialTheme.shapes.medium
            )
        ) {
            // textField is the anchor, container is the editable field, and label is the price
            // slot.
            val (textField, container, label) = createRefs()

            // Empty, disabled field that the price and the value field are laid out against
            OutlinedTextField(
                value = "",
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .constrainAs(textField) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                enabled = false,
                readOnly = false,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = Color.Unspecified
                )
            )

            // The price is centered vertically on the anchor and sits against its end edge.
            if (item.displayPrice != null) {
                Text(
                    modifier = Modifier.constrainAs(label) {
                        top.linkTo(textField.top)
                        bottom.linkTo(textField.bottom)
                        end.linkTo(textField.end)
                    },
                    text = item.displayPrice,
                    color = MaterialTheme.colors.onPrimary,
                    style = MaterialTheme.typography.body1
                )
            } else {
                // The zero-size box keeps the label reference constrained when there is no price.
                // The editable field's end link then still resolves and reaches the anchor's end.
                Box(
                    modifier = Modifier
                        .size(0.dp)
                        .constrainAs(label) {
                            top.linkTo(textField.top)
                            bottom.linkTo(textField.bottom)
                            end.linkTo(textField.end)
                        }
                )
            }

            val focusForRequestModifier = if (data.requestFocus) Modifier.focusRequester(focusRequester) else Modifier

            // The editable field sits over the anchor. Its own borders are transparent, so only
            // the outer box border shows, and in dark theme its text uses onPrimary.
            OutlinedTextField(
                modifier = focusForRequestModifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .focusRequester(focusRequester)
                    .constrainAs(container) {
                        top.linkTo(textField.top)
                        bottom.linkTo(textField.bottom)
                        start.linkTo(textField.start)
                        // The field ends where the price starts, so it never overlaps the price
                        // text.
                        end.linkTo(label.start)
                        // With fillToConstraints, the width is the distance from the anchor's
                        // start to the label's start.
                        width = Dimension.fillToConstraints
                    }
                    .clip(shape = MaterialTheme.shapes.medium),
                value = item.value,
                onValueChange = {
                    onTextChange(it)
                },
                singleLine = true,
                maxLines = 1,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onSaveClick() }),
                isError = item.errorMessage != null,
                textStyle = MaterialTheme.typography.body1,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = if (isSystemInDarkTheme()) MaterialTheme.colors.onPrimary else Color.Unspecified,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent,
                    disabledBorderColor = Color.Transparent,
                    errorBorderColor = Color.Transparent
                )
            )
        }
    }
}
