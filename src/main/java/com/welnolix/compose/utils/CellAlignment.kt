package com.welnolix.compose.utils

/**
 * Alignment of an adapter item within its grid cell. NoOp leaves the item where the grid puts it.
 */
sealed class CellAlignment {
    object NoOp : CellAlignment()
}
