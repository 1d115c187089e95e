/*
 * Returns the flow from initialButtonStateFlow unchanged; nothing runs until it is collected.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.compose.animated_buy_button.ButtonState
import kotlinx.coroutines.flow.Flow

internal suspend fun handleAnimatedButtonFlow(): Flow<ButtonState.Initial> = initialButtonStateFlow()
