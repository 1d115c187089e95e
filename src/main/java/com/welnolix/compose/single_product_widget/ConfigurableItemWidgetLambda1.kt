package com.welnolix.compose.single_product_widget

import androidx.compose.runtime.Composable
import com.welnolix.compose.single_product_widget.layout.ConfigurableItemLayout

// Default item content: renders each configurable item with the standard layout.
internal val configurableItemLambda: @Composable (ConfigurableWidgetItem, Int, (OnConfigurableProductClickData) -> Unit) -> Unit =
    { _item, index, _onOptionClick ->
        ConfigurableItemLayout(_item, index, _onOptionClick)
    }
