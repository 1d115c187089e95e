/*
 * Immutable Event carrying one AnimatedButtonClickData, compared by value because it is a data
 * class.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.animated_buy_button.AnimatedButtonClickData

data class OnAnimatedButtonClick(
    val data: AnimatedButtonClickData
) : Event
