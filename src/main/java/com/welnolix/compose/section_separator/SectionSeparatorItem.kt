/*
 * Carries a section label as an adapter item whose span and maxCurrentLineSpan both default to 2.
 */
package com.welnolix.compose.section_separator

import com.welnolix.compose.adapter.BaseAdapterItem

data class SectionSeparatorItem(
    override val key: String,
    val label: String,
    override val span: Int = 2,
    override val maxCurrentLineSpan: Int = 2,
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
