package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.snack.ShowSnack

/**
 * Event wrapping one ShowSnack value; equality and hashing follow that wrapped value.
 */
data class ShowSnackMessage(val data: ShowSnack) : Event
