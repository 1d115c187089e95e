/*
 * Wraps a switcher item as an adapter entry with a callback that takes a Locale.
 */
package com.welnolix.compose.my_account.language_switcher

import com.welnolix.compose.adapter.BaseAdapterItem
import java.util.Locale

data class MyAccountLanguageSwitcherData(
    override val key: String,
    val item: MyAccountLanguageSwitcherItem,
    val onLocaleChange: (Locale) -> Unit,
    override val span: Int = 2,
    override val maxCurrentLineSpan: Int = 2
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
