package com.welnolix.compose.outlined_text_fields

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.VisualTransformation
import com.welnolix.compose.R

/**
 * How an OutlinedTextFieldItem behaves and looks.
 * - label: the field's floating label.
 * - onValueChange: gets (new value, item key) for typed text, a cleared picker field ("") and a
 *   picked file's uri.
 * - type: TYPE_DATE, TYPE_TIME, TYPE_DATE_TIME and TYPE_FILE fields open a picker instead of the
 *   keyboard; TYPE_PASSWORD gets a show/hide toggle.
 * - onTextFieldClick: gets the item key when a date or time field is tapped or focused.
 * - filter: typed text is taken only while the whole value matches it (null takes anything);
 *   maxCharacters caps the length.
 * - counterText: shown under the field while it has no error.
 * - mimeType: what the file picker of a TYPE_FILE field offers.
 * - useBringIntoViewRequester: scrolls the field into view when it gets the focus.
 * - clearIcon: drawable of the button that empties an optional picker field.
 */
data class TextFieldState(
    val label: String,
    val onValueChange: (String, String) -> Unit,
    val type: TextFieldType = TYPE_NO_OP,
    val onTextFieldClick: (String) -> Unit = {},
    val visualTransformation: VisualTransformation = VisualTransformation.None,
    val keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    val keyboardActions: KeyboardActions = KeyboardActions.Default,
    val filter: Regex? = null,
    val maxCharacters: Int = Int.MAX_VALUE,
    val counterText: String = "",
    val mimeType: String = "*/*",
    val maxLines: Int = 1,
    val useBringIntoViewRequester: Boolean = true,
    val clearIcon: Int = R.drawable.ic_cancel,
)
