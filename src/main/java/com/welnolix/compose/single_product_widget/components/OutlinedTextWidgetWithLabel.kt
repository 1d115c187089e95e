/*
 * Draws a full-width column holding a label above an outlined text field, both read from one
 * ConfigurableItem. The field is wrapped in BaseTextInputTheme.
 */
package com.welnolix.compose.single_product_widget.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.welnolix.compose.outlined_text_fields.OutlinedTextFieldWidget
import com.welnolix.compose.single_product_widget.ConfigurableItem
import com.welnolix.compose.theme.BaseTextInputTheme
import com.welnolix.style.ui.theme.redVeinsBlood

@Composable
fun OutlinedTextWidgetWithLabel(
    it: ConfigurableItem,
) {
    // Top arrangement and Start alignment stack the label directly above the field, both
    // start-aligned.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The label turns redVeinsBlood while hasError is true; otherwise it uses the theme's
        // onBackground colour.
        Text(
            text = it.label,
            modifier = Modifier.fillMaxWidth(),
            color = if (!it.hasError) MaterialTheme.colors.onBackground else redVeinsBlood
        )
        BaseTextInputTheme {
            // outlinedTextFieldItem must be set before composition, because the non-null assertion
            // throws NullPointerException on null.
            OutlinedTextFieldWidget(it.outlinedTextFieldItem!!)
        }
    }
}
