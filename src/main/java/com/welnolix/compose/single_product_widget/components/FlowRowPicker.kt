package com.welnolix.compose.single_product_widget.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.welnolix.compose.single_product_widget.ConfigurableItem
import com.welnolix.compose.single_product_widget.ConfigurableOptionValue
import com.welnolix.compose.single_product_widget.OnConfigurableProductClickData
import com.welnolix.style.ui.theme.redVeinsBlood

/**
 * A selected chip is filled with the ink colour and written in white; an unselected one is white
 * with a thin outline and black text; an option that can't be picked now is written in the dimmed
 * primaryVariant. Like the colour circles, every chip passes its taps on, whatever its state.
 */
@Composable
private fun OptionChip(
    option: ConfigurableOptionValue,
    onOptionClick: (String) -> Unit,
) {
    val colors = MaterialTheme.colors
    val background = if (option.isSelected) colors.onPrimary else colors.surface
    val borderColor = when {
        option.isSelected -> colors.onPrimary
        option.isEnabled -> colors.primaryVariant
        else -> colors.primaryVariant.copy(alpha = 0.5f)
    }
    val textColor = when {
        option.isSelected -> colors.primary
        option.isEnabled -> colors.onBackground
        else -> colors.primaryVariant
    }
    Text(
        text = option.displayValue,
        modifier = Modifier
            .heightIn(min = 36.dp)
            .clip(MaterialTheme.shapes.medium)
            .background(background)
            .border(1.dp, borderColor, MaterialTheme.shapes.medium)
            .clickable { onOptionClick(option.id) }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        color = textColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.body1
    )
}

/**
 * Text options of a configurable attribute (sizes and the like), laid out as chips that wrap onto
 * new rows, under the attribute's label and the selected value. The error line shows only when the
 * item has options.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowPicker(
    data: ConfigurableItem,
    parentPosition: Int,
    onOptionClick: (OnConfigurableProductClickData) -> Unit
) {
    val hasValues = data.displayOptions.isNotEmpty()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 8.dp, end = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (hasValues) {
            // The first option marked selected names the current choice; with none it is empty.
            val selectedValue = data.displayOptions.firstOrNull { it.isSelected }?.displayValue ?: ""
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = data.label,
                    color = if (data.hasError) redVeinsBlood else MaterialTheme.colors.onBackground,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    text = selectedValue,
                    modifier = Modifier.padding(start = 4.dp),
                    color = MaterialTheme.colors.onBackground,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                data.displayOptions.forEach { option ->
                    OptionChip(option) {
                        // Pairs the tapped option id with parentPosition so the caller can tell
                        // which configurable item the choice belongs to.
                        onOptionClick(OnConfigurableProductClickData(parentPosition, it))
                    }
                }
            }
            if (data.hasError) {
                Text(
                    text = data.errorLabel,
                    modifier = Modifier.fillMaxWidth(),
                    color = redVeinsBlood
                )
            }
        }
    }
}
