/*
 * Adapter item holding the styled prompt, the contact sheet data and a top padding; key, span and
 * maxCurrentLineSpan are forwarded to BaseAdapterItem.
 */
package com.welnolix.compose.need_help

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.welnolix.compose.adapter.BaseAdapterItem

data class NeedHelpData(
        override val key: String,
        val text: AnnotatedString,
        val contactBottomSheetData: ContactBottomSheetData,
        val topPadding: Dp = 0.dp,
        override val span: Int,
        override val maxCurrentLineSpan: Int
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
