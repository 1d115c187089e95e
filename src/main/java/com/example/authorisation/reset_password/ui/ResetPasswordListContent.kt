/*
 * Renders each item of the current view state into a lazy list through BaseAdapter, passing its
 * index and the shared view model.
 */
package com.example.authorisation.reset_password.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed

import com.example.authorisation.reset_password.ResetPasswordVM
import com.example.authorisation.reset_password.ResetPasswordViewState
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.feature.common.base.adapter_view_model.BaseAdapter

class ResetPasswordListContent(
    private val viewState: ViewState<ResetPasswordViewState>,
    private val viewModel: ResetPasswordVM
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        with(lazyColumn) {
            val items = viewState.state.items
            // Keying by item.key keeps each row's composed state with its item across reorders;
            // duplicate keys make the lazy list throw.
            itemsIndexed(items, key = { _, item ->
                item.key
            }) { index, item ->
                BaseAdapter(
                    position = index,
                    item = item,
                    viewModel = viewModel
                )
            }
        }
    }
}
