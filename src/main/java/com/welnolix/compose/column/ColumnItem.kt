/*
 * Pairs a column's content type with a key and an optional, untyped payload.
 */
package com.welnolix.compose.column

data class ColumnItem(
    val key: String,
    val item: ColumnDataType,
    val payload: Any?,
)
