/*
 * Cold flow that, for each collection, waits 1000 ms, emits ButtonState.Initial once, logs it and
 * then completes.
 */
package com.welnolix.feature.common.base.adapter_view_model

import android.util.Log
import com.welnolix.compose.animated_buy_button.ButtonState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun initialButtonStateFlow(): Flow<ButtonState.Initial> =
  flow {
    delay(1000L)
    emit(ButtonState.Initial)
    Log.i("check_Events", ButtonState.Initial.toString())
  }
