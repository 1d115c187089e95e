/*
 * Turns a ShowSnackMessage event into a snackbar on the main snack host, using the message's text
 * and color id.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.compose.SnackHost
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<StateOrEffect>.showSnackEffect(event: Event) {
    // Any event other than ShowSnackMessage throws at the cast.
    emit(
        ShowSnack(
            (event as ShowSnackMessage).data.string,
            SnackBarStyle((event).data.colorId),
            snackHost = SnackHost.Main
        )
    )
}
