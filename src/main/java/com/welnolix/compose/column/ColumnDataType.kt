/*
 * A closed set of column content kinds, where an image holds only its URL.
 */
package com.welnolix.compose.column

sealed class ColumnDataType {
    data class Image(
        val imageUrl: String,
    ) : ColumnDataType()
}
