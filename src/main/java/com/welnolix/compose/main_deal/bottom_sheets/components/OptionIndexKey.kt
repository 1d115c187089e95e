package com.welnolix.compose.main_deal.bottom_sheets.components

import com.welnolix.compose.main_deal.components.OptionValues

/** 옵션 목록 아이템 키 (인덱스 기반) */
internal class OptionIndexKey : (Int, OptionValues) -> Any {
    /**
     * Keys by position only, so inserting or reordering items shifts remembered state.
     */
    override fun invoke(index: Int, item: OptionValues): Any = index
}
