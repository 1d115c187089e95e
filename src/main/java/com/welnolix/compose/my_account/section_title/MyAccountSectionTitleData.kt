/*
 * Holds a section title label and its adapter key, with both span values defaulting to 2.
 */
package com.welnolix.compose.my_account.section_title

import com.welnolix.compose.adapter.BaseAdapterItem

data class MyAccountSectionTitleData(
    override val key: String,
    val label: String,
    override val span: Int = 2,
    override val maxCurrentLineSpan: Int = 2,
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
