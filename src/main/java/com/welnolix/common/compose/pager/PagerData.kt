/*
 * Pager state with tab items, a starting page and an auto-trigger flag; it is visible only when
 * items exist.
 */
package com.welnolix.common.compose.pager

data class PagerData(
    val items: List<PagerItem> = mutableListOf(),
    val initialPage: Int = 0,
    val autoTriggerEnabled: Boolean = false,
){
    fun isVisible(): Boolean{
        return items.isNotEmpty()
    }
}
