/*
 * One pager tab with its Bundle, title, optional icon URL and nested child tabs; id defaults to
 * -1.
 */
package com.welnolix.common.compose.pager

import android.os.Bundle

data class PagerItem(
    val bundle: Bundle,
    val tabTitle: String,
    val items: List<PagerItem> = mutableListOf(),
    val iconUrl: String = "",
    val id: Int = -1,
    val isSelected: Boolean = false,
) {
    /**
     * The no-arg constructor gives an empty Bundle and an empty title.
     */
    constructor() : this(Bundle(), "")
}
