/*
 * Immutable state for the notify-me sheet, handing its item list to AdapterViewState.
 */
package com.welnolix.feature.common.bottom_sheets.notify_me

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.feature.common.base.adapter_view_model.AdapterViewState

/**
 * Close and save visibility default to true; title, description and items must be supplied.
 */
data class NotifyMeState(
    val isCloseVisible: Boolean = true,
    val isSaveVisible: Boolean = true,
    val title: String,
    val description: String,
    override val items: List<BaseAdapterItem>,
) : AdapterViewState(items)
