/*
 * Holds the label, button text and padding for a section title row, passing key and span values to
 * BaseAdapterItem.
 */
package com.welnolix.compose.section_title

import androidx.compose.ui.unit.Dp
import com.welnolix.compose.adapter.BaseAdapterItem

data class SectionTitleData(
    override val key: String,
    val label: String,
    val buttonText: String,
    val padding: Dp,
    override val span: Int,
    override val maxCurrentLineSpan: Int
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
