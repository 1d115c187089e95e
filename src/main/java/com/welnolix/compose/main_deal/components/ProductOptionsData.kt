/*
 * Wraps the option list in a MutableStateFlow, so assigning a new list notifies collectors.
 */
package com.welnolix.compose.main_deal.components

import kotlinx.coroutines.flow.MutableStateFlow

data class ProductOptionsData(
    val items: MutableStateFlow<List<ProductOptionItem>>
)
