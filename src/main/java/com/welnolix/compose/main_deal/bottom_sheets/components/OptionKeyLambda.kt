package com.welnolix.compose.main_deal.bottom_sheets.components

import com.welnolix.compose.main_deal.components.OptionValues

/** 옵션 목록 아이템 키 람다 (인덱스 → 키 변환) */
internal class OptionKeyLambda(
    private val key: (Int, OptionValues) -> Any,
    private val items: List<OptionValues>
) : (Int) -> Any {
    /**
     * Throws when index is outside items, before key is ever called.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
