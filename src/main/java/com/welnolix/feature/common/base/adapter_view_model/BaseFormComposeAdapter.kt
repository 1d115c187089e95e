/*
 * Chooses the composable for one form row by the item's type. Text fields, switchers, buttons,
 * disclaimer labels and horizontal checkboxes each get their own widget. Any other item goes with
 * its position and view model to BaseComposeAdapter, which is the only place this function uses
 * the view model.
 */
package com.welnolix.feature.common.base.adapter_view_model

import androidx.compose.runtime.Composable

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.button.ButtonItem
import com.welnolix.compose.button.ButtonWidget
import com.welnolix.compose.check_box_item.HorizontalCheckBoxItem
import com.welnolix.compose.check_box_item.HorizontalCheckBoxWidget
import com.welnolix.compose.disclaimer_label.DisclaimerLabelItem
import com.welnolix.compose.disclaimer_label.DisclaimerLabelWidget
import com.welnolix.compose.outlined_text_fields.OutlinedTextFieldItem
import com.welnolix.compose.outlined_text_fields.OutlinedTextFieldWidget
import com.welnolix.compose.switcher.SwitcherWidget
import com.welnolix.compose.switcher.SwitcherWidgetItem
import com.welnolix.compose.theme.BaseTextInputTheme

@Composable
fun <VS : AdapterViewState> BaseFormComposeAdapter(
    position: Int,
    item: BaseAdapterItem,
    viewModel: BaseWidgetViewModel<VS>
) {
    when (item) {
        is OutlinedTextFieldItem -> {
            // The input theme wraps only text fields; the other widgets render without it.
            BaseTextInputTheme {
                OutlinedTextFieldWidget(item = item)
            }
        }

        is SwitcherWidgetItem -> {
            SwitcherWidget(item = item)
        }

        is ButtonItem -> {
            ButtonWidget(item)
        }

        is DisclaimerLabelItem -> {
            DisclaimerLabelWidget(item = item)
        }

        is HorizontalCheckBoxItem -> {
            HorizontalCheckBoxWidget(item = item)
        }

        else -> BaseComposeAdapter(position, item, viewModel)
    }
}
