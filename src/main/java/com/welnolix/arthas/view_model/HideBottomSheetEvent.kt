/*
 * Serves as both an Event and an Effect, carrying the BottomSheetHost to hide.
 */
package com.welnolix.arthas.view_model

import com.welnolix.arthas.compose.BottomSheetHost

internal data class HideBottomSheetEvent(val host: BottomSheetHost) : Event, Effect
