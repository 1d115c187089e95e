package com.welnolix.compose.main_deal.bottom_sheets.components

import com.welnolix.compose.main_deal.components.OptionValues

/** 옵션 목록 콘텐츠 타입 람다 (null 반환) */
internal class OptionNullContentType(
    private val items: List<OptionValues>
) : (Int) -> Any? {
    /**
     * Every row shares the null content type; bad indexes still throw first.
     */
    override fun invoke(index: Int): Any? {
        // 인덱스 범위 확인을 위해 아이템에 접근
        items[index]
        return null
    }
}
