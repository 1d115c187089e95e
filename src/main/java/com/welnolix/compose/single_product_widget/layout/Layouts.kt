/*
 * Renders a configurable product item as a column with one widget per attribute, and can stop taps
 * from reaching most of those widgets. ConfigurableItemLayout reads the item's current status from
 * its state flow. It sets a blocking flag only when the item is a product option that is sold out
 * or timed out. It then passes that flag to ClickBlocker around every attribute except colour.
 * ClickBlocker draws its content and, when blocking, lays an empty clickable box exactly over it.
 */
package com.welnolix.compose.single_product_widget.layout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.main_deal.AttributeType
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem
import com.welnolix.compose.single_product_widget.OnConfigurableProductClickData
import com.welnolix.compose.single_product_widget.components.CircularColorPicker
import com.welnolix.compose.single_product_widget.components.FlowRowPicker
import com.welnolix.compose.single_product_widget.components.OutlinedTextWidgetWithLabel

@Composable
fun ClickBlocker(
    blockClick: Boolean,
    layout: @Composable () -> Unit,
) {
    // This 8dp horizontal padding adds to the 8dp padding of ConfigurableItemLayout's column, so
    // wrapped widgets sit 16dp in from each edge.
    ConstraintLayout(modifier = Modifier.padding(start = 8.dp, end = 8.dp)) {
        val (contentRef, clickRef) = createRefs()
        Box(
            modifier = Modifier.constrainAs(contentRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        ) {
            layout()
        }
        // The overlay is declared after the content, so it is drawn on top and receives touches
        // first; its empty onClick consumes them.
        if (blockClick) {
            // Transparent overlay over the content that swallows clicks
            Box(
                modifier = Modifier
                    .constrainAs(clickRef) {
                        top.linkTo(contentRef.top)
                        start.linkTo(contentRef.start)
                        end.linkTo(contentRef.end)
                        bottom.linkTo(contentRef.bottom)
                        // Together with the four links above, fillToConstraints sizes the overlay
                        // to the content's bounds rather than to its own (empty) content.
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .clickable(
                        enabled = true,
                        onClick = {},
                    ),
            )
        }
    }
}

@Composable
fun ConfigurableItemLayout(
    data: ConfigurableWidgetItem,
    parentPosition: Int,
    onOptionClick: (OnConfigurableProductClickData) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, end = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Only the first component, the current status, is used; the setter is discarded.
        val (type, _) = data.mutableStateFlow.collectAsMutableState()
        // The flag is recomputed on every composition, so it follows the latest collected status.
        var blockClick = false
        // Non-option items are never blocked, whatever their status.
        if (data.isProductOption) {
            blockClick = type == ProductStatusType.SoldOut || type == ProductStatusType.TimedOut
        }
        data.list.forEach { value ->
            when (value.attributeType) {
                is AttributeType.Color -> {
                    // Colour pickers are not wrapped, so they stay clickable even when blockClick
                    // is true.
                    CircularColorPicker(
                        value,
                        parentPosition,
                        onOptionClick,
                    )
                }

                is AttributeType.InputText -> {
                    // Text-like attribute types get a display widget that receives neither
                    // parentPosition nor the click callback.
                    ClickBlocker(blockClick) { OutlinedTextWidgetWithLabel(value) }
                }

                is AttributeType.Date -> {
                    ClickBlocker(blockClick) { OutlinedTextWidgetWithLabel(value) }
                }

                is AttributeType.Time -> {
                    ClickBlocker(blockClick) { OutlinedTextWidgetWithLabel(value) }
                }

                is AttributeType.DateTime -> {
                    ClickBlocker(blockClick) { OutlinedTextWidgetWithLabel(value) }
                }

                is AttributeType.FileUpload -> {
                    ClickBlocker(blockClick) { OutlinedTextWidgetWithLabel(value) }
                }

                else -> {
                    // Any attribute type not matched above falls through to the flow-row picker,
                    // which can be blocked.
                    ClickBlocker(blockClick) {
                        FlowRowPicker(
                            value,
                            parentPosition,
                            onOptionClick,
                        )
                    }
                }
            }
        }
    }
}
