/*
 * Renders one lazy-list entry per index by looking up that option and drawing an OptionRow with
 * the shared type and a click bound to it.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.welnolix.compose.main_deal.components.OptionValues
import com.welnolix.compose.main_deal.components.SelectType

/** 옵션 목록 아이템 Composable 콘텐츠 (LazyItemScope 확장) */
internal class OptionItemContent(
    private val items: List<OptionValues>,
    private val type: SelectType,
    private val onClick: (OptionValues) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, so the list's item count must come from this same list.
        val item = items[index]
        OptionRow(type = type, option = item, position = index, onClick = { onClick(item) })
    }
}
