/*
 * Builds a success-styled snack with a check-mark icon and routes it by embedding: embedded models
 * emit it to the given collector, while standalone ones post it to the shared main channel and
 * then request back navigation.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.OnBackPress
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.style.ui.theme.snackSuccessGreen

import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emit snack
 *
 */
suspend fun BaseConfigurableProductsViewModel<*>.emitSnack(message: String, collector: FlowCollector<StateOrEffect>) {
    val snackEffect = ShowSnack(
        message,
        SnackBarStyle(
            snackSuccessGreen,
            com.welnolix.common.R.drawable.ic_check_mark_success,
        ),
    )

    if (this.isEmbedded) {
        collector.emit(snackEffect)
    } else {
        baseChannel.emitMainChannel(snackEffect)
        // trySendBlocking blocks the calling thread, rather than suspending, until the event
        // channel accepts OnBackPress.
        this.eventChannel.trySendBlocking(OnBackPress)
    }
}
