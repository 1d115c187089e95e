package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.common.R
import com.welnolix.style.ui.theme.snackSuccessGreen

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits message as a snackbar with a green background and a check-mark leading icon.
 */
suspend fun FlowCollector<StateOrEffect>.emitSuccessSnack(message: String) =
    emit(
        ShowSnack(
            message,
            SnackBarStyle(
                snackSuccessGreen,
                R.drawable.ic_check_mark_success
            )
        )
    )
