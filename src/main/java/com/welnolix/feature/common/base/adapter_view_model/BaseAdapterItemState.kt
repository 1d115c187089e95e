/*
 * State for a single adapter item at a given position; when no action is passed, the kind of
 * change defaults to Update.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.adapter.BaseAdapterItem

data class BaseAdapterItemState(
    val position: Int,
    val sliderPosition: BaseAdapterItem,
    val action: BaseAdapterAction = BaseAdapterAction.Update
): State
