/*
 * Shows a full-width outlined text field for entering a coupon code, controlled entirely by the
 * caller. The field displays the caller's text and reports each edit through onTextChange without
 * keeping any state of its own. Typed characters therefore appear only after the caller passes the
 * new value back as text. A clear icon sends an empty string through the same callback, and the
 * keyboard's Done action calls onCouponApplyClick.
 */
package com.welnolix.compose.cart_footer.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.welnolix.compose.R
import com.welnolix.compose.theme.CustomTextInputTheme

/**
 * isClearVisible is independent of text, so the caller decides when the clear icon shows, even
 * while text is empty.
 */
@Composable
fun EnterCouponCode(
    text: String,
    isClearVisible: Boolean,
    onTextChange: (value: String) -> Unit,
    onCouponApplyClick: () -> Unit
) {
    // The placeholder string is looked up through the current Context's resources, so it follows
    // that context's configuration.
    val context = LocalContext.current
    val resources = context.resources

    // The MaterialTheme colors, shapes and typography below are read inside CustomTextInputTheme's
    // content, so any theme it provides applies to them.
    CustomTextInputTheme {
        // The background takes the same medium shape as the outline, so the surface fill matches
        // the field's corners.
        val modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()

        // singleLine keeps Enter from adding a newline, and the keyboard's Done action calls
        // onCouponApplyClick instead. Word capitalization is only a keyboard hint and does not
        // change the typed text.
        OutlinedTextField(
            value = text,
            onValueChange = { onTextChange(it) },
            modifier = modifier.background(
                MaterialTheme.colors.surface,
                MaterialTheme.shapes.medium
            ),
            readOnly = false,
            textStyle = MaterialTheme.typography.body1,
            placeholder = {
                Text(
                    text = resources.getString(R.string.enter_cupon_code),
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.body1
                )
            },
            trailingIcon = {
                if (isClearVisible) {
                    // Tapping the icon sends an empty string through onTextChange, and the field
                    // empties only once the caller feeds that value back.
                    Image(
                        painter = painterResource(id = R.drawable.ic_cancel),
                        contentDescription = "",
                        modifier = Modifier
                            .size(24.dp)
                            .clickable { onTextChange("") },
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.primaryVariant)
                    )
                }
            },
            isError = false,
            visualTransformation = VisualTransformation.None,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
                onCouponApplyClick()
            }),
            singleLine = true,
            maxLines = 1,
            shape = MaterialTheme.shapes.medium
        )
    }
}
