/*
 * Drives a delete-account bottom sheet. The initial view state holds four localized labels and two
 * click callbacks bound to this view model's methods. Clicks post events to eventChannel, and
 * bindEvents turns each event into a flow of states or effects. Delete runs the interactor's
 * deleteAccount request: on success it sends a logout refresh to MyAccountScreen, shows a success
 * snack and closes the sheet; on error it shows the error as a snack. Cancel closes the sheet
 * directly.
 */
package com.welnolix.feature.common.bottom_sheets.delete_account

import android.os.Bundle
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.compose.base.SystemBackPress
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.Actions
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.OnBackPress
import com.welnolix.arthas.view_model.RefreshScreen
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.feature.common.R
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.style.ui.theme.snackSuccessGreen
import java.util.Locale
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class DeleteAccountVM(
    screenBundle: Bundle,
    val authorisationInteractor: AuthorisationInteractor,
) : MVI<DeleteAccountVS>(screenBundle) {

    override fun setInitialState(): ViewState<DeleteAccountVS> {
        // The button labels are upper-cased with the device's default locale, so their casing
        // follows that locale's rules.
        val vs = DeleteAccountVS(
            title = resources.getString(R.string.delete_Account),
            subTitle = resources.getString(R.string.delete_Account_description),
            cancel = resources.getString(R.string.cancel).uppercase(Locale.getDefault()),
            delete = resources.getString(R.string.delete).uppercase(Locale.getDefault()),
            onCancelClick = ::onCloseClick,
            onDeleteClick = ::onDeleteClick,
        )
        return ViewState(vs)
    }

    fun onCloseClick() {
        // trySendBlocking blocks the calling thread only while the channel has no room, and it
        // returns a result instead of throwing.
        eventChannel.trySendBlocking(OnBackPress)
    }

    fun onDeleteClick() {
        eventChannel.trySendBlocking(OnDeleteClick)
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> = when (event) {
        OnDeleteClick -> flow {
            // emit in onSuccess goes to this flow builder, so the close effect follows the refresh
            // event and the snack.
            handleRequest(
                request = { flowOf(authorisationInteractor.deleteAccount()) },
                onSuccess = {
                    // Tell the account screen to log out before closing this sheet
                    baseChannel.sendEvent(RefreshScreen("MyAccountScreen", Actions.Logout))
                    val message = resources.getString(R.string.account_deleted_success)
                    val style = SnackBarStyle(
                        color = snackSuccessGreen,
                        imageId = com.welnolix.common.R.drawable.ic_check_mark_success,
                    )
                    baseChannel.emitMainChannel(ShowSnack(message, style))
                    emit(SystemBackPress(NavControllerType.NoOp))
                },
                onError = { it.snack() }
            )
        }
        OnBackPress -> flowOf(SystemBackPress(NavControllerType.NoOp))
        else -> flowOf(NoOp)
    }

    /**
     * Returns the view state unchanged, so the labels and callbacks stay as set at start.
     */
    override fun reduce(viewState: ViewState<DeleteAccountVS>, state: State) = viewState
    override suspend fun onRefresh() = Unit
}
