/*
 * Wraps a column item with its aspect ratio and the adapter's key and span values, and hands those
 * three values to the base adapter item.
 */
package com.welnolix.compose.column

import com.welnolix.compose.adapter.BaseAdapterItem

data class ColumnData(
    override val key: String,
    val data: ColumnItem,
    val aspectRatio: Float,
    override val span: Int,
    override val maxCurrentLineSpan: Int,
) : BaseAdapterItem(
    key = key,
    span = span,
    maxCurrentLineSpan = maxCurrentLineSpan
)
