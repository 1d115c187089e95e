/*
 * Draws a search bar: a white, rounded, single-line text input with a search icon, a placeholder
 * and an optional clear icon, set beside a clickable text button. The caller owns the text. Each
 * edit, and a tap on the clear icon, is passed to onTextChange, and the field shows the new value
 * only after the caller passes it back as text. A search can be started in two ways: the
 * keyboard's Done action or a tap on the button. Both call onSearchAction, and because both
 * callbacks are optional, a null callback makes that input do nothing.
 */
package com.welnolix.compose.search_bar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.theme.CustomTextInputTheme

/**
 * The function keeps no state of its own. If onTextChange is null, typed characters never appear,
 * because value always comes back as the unchanged text. isClearVisible is not derived from text
 * here, so the caller decides when the clear icon shows.
 */
@OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
@Composable
fun SearchBar(text: String, buttonText: String, isClearVisible: Boolean, onTextChange: ((String) -> Unit)? = null, onSearchAction: (() -> Unit)? = null) {
    ConstraintLayout(modifier = Modifier
        .fillMaxWidth()
        .background(MaterialTheme.colors.onPrimary)
        .padding(8.dp)
    )
    {
        val (textInput, button) = createRefs()
        // remember keeps one MutableInteractionSource across recompositions, so the decoration box
        // is not handed a new instance each time.
        val interactionSource = remember { MutableInteractionSource() }
        // The resources are read from the current context only to look up the placeholder string.
        val context = LocalContext.current
        val resources = context.resources
        CustomTextInputTheme {
            // The keyboard capitalises each word and shows a Done action. The decoration box below
            // adds the placeholder and icons, with zero content padding and an empty border, so
            // only the white rounded background frames the text.
            BasicTextField(
                value = text,
                onValueChange = { text -> onTextChange?.invoke(text) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp)
                    .background(Color.White, MaterialTheme.shapes.medium)
                    .constrainAs(textInput) {
                        // The input runs from the parent's start to 8dp before the button's start.
                        // fillToConstraints sets its width to exactly that gap, so the button
                        // keeps its own width and the input takes whatever is left.
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(button.start, margin = 8.dp)
                        width = Dimension.fillToConstraints
                    },
                textStyle = MaterialTheme.typography.h5.copy(color = MaterialTheme.colors.onBackground),
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = {
                        onSearchAction?.invoke()
                    }
                ),
                singleLine = true,
                maxLines = 1
            )
            { innerTextField ->
                TextFieldDefaults.OutlinedTextFieldDecorationBox(
                    text,
                    innerTextField,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    enabled = true,
                    placeholder = {
                        Column(
                            modifier = Modifier.height(32.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The decoration box shows this placeholder only while the field is
                            // empty. The column is the same 32dp height as the field, so the text
                            // is centred vertically.
                            Text(
                                text = resources.getString(R.string.search_deals_on_peltatro),
                                style = MaterialTheme.typography.h5,
                                color = MaterialTheme.colors.primaryVariant,
                            )
                        }
                    },
                    leadingIcon = {
                        Image(
                            modifier = Modifier.size(16.dp),
                            painter = painterResource(id = R.drawable.ic_search),
                            colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground),
                            contentDescription = ""
                        )
                    },
                    trailingIcon = {
                        if (isClearVisible) {
                            // When isClearVisible is false, the trailing slot is empty and there
                            // is no clear target to tap.
                            Image(
                                painter = painterResource(id = R.drawable.ic_cancel),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(24.dp)
                                    .clickable {
                                        // The icon clears the field by reporting an empty string
                                        // through onTextChange, not by changing the field
                                        // directly, so nothing clears unless the caller updates
                                        // text.
                                        onTextChange?.invoke("")
                                    },
                                colorFilter = ColorFilter.tint(MaterialTheme.colors.primaryVariant)
                            )
                        }
                    },
                    contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                    border = {}
                )
            }
        }

        // The label comes from the caller. Linking top and bottom to the parent centres it
        // vertically, and linking its end to the parent's end pins it to the right edge.
        Text(
            text = buttonText,
            modifier = Modifier
                .constrainAs(button) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .clickable {
                    // This calls the same callback as the keyboard's Done action, so a tap and
                    // Done start the same search.
                    onSearchAction?.invoke()
                },
            style = MaterialTheme.typography.h5,
            color = MaterialTheme.colors.primary,
        )
    }
}
