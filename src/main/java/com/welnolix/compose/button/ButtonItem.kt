/*
 * Holds the data for one button in an adapter list: its title, colors, click handler and bottom
 * padding, plus layout span values.
 */
package com.welnolix.compose.button

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.style.ui.theme.greenTea

/**
 * Data-class equality includes onButtonClick, and lambdas compare by reference, so two items built
 * with new lambdas are never equal.
 */
data class ButtonItem(
    override val key: String,
    val title: String,
    val buttonColor: Color = greenTea,
    val textColor: Color = Color.Black,
    val onButtonClick: (String) -> Unit,
    val bottomPadding: Dp = 0.dp,
    override val span: Int,
    override val maxCurrentLineSpan: Int
) : BaseAdapterItem(key, span = span, maxCurrentLineSpan = maxCurrentLineSpan)
