/*
 * Holds one grid row's key and its items' indices in the source list.
 */
package com.welnolix.common.compose

internal class RowItem(val key: String, val arrayPositions: Array<Int>)
