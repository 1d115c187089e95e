/*
 * Composable that renders one adapter item at its position by handing the item and view model to
 * BaseFormComposeAdapter.
 */
package com.welnolix.feature.common.base.adapter_view_model

import androidx.compose.runtime.Composable

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.utils.CellAlignment

/**
 * VS is bounded by AdapterViewState, so the view model must use a state type that carries an item
 * list.
 */
@Composable
fun <VS : AdapterViewState> BaseAdapter(
    position: Int,
    item: BaseAdapterItem,
    viewModel: BaseWidgetViewModel<VS>,
    alignment: CellAlignment? = CellAlignment.NoOp
) {
    BaseFormComposeAdapter(
        position,
        item,
        viewModel = viewModel
    )
}
