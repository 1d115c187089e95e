/*
 * Adds one lazy-list row per contact in the state to a LazyListScope, rendering each with
 * ContactItem and sending its clicks to the view model's onClickItem.
 */
package com.welnolix.feature.common.bottom_sheets.need_help.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember

import com.welnolix.compose.need_help.ContactItem
import com.welnolix.feature.common.bottom_sheets.need_help.NeedHelpState
import com.welnolix.feature.common.bottom_sheets.need_help.NeedHelpVM

internal class ContactListContent(
    private val state: NeedHelpState,
    private val viewModel: NeedHelpVM
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val contactItems = state.contactItems
        // Each entry's key must be unique in the list, and the click callback is remembered per
        // view model so rows keep a stable reference.
        lazyColumn.items(
            contactItems.size,
            key = { index -> contactItems[index].key },
            // All items share the default (null) content type
            contentType = { index ->
                contactItems[index]
                null
            },
            itemContent = { index ->
                val item = contactItems[index]
                ContactItem(index, item, remember(viewModel) { viewModel::onClickItem })
            }
        )
    }
}
