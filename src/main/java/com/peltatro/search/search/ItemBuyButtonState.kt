/*
 * View-model State pairing an integer position with the BaseAdapterItem held as sliderPosition.
 */
package com.peltatro.search.search

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.adapter.BaseAdapterItem

data class ItemBuyButtonState(
    val position: Int,
    val sliderPosition: BaseAdapterItem
) : State
