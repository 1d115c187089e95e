/*
 * Drives a contact help bottom sheet. The initial state is built once from the bundle's
 * "EXTRA_DATA", and UI callbacks push events into eventChannel. bindEvents maps each event to a
 * one-shot effect flow. A tapped contact becomes an intent to open a chat link, the dialer or a
 * mail composer, and closing becomes a system back press. reduce leaves the view state as it is,
 * so the state never changes after setup.
 */
package com.welnolix.feature.common.bottom_sheets.need_help

import android.content.Intent
import android.os.Bundle

import androidx.core.net.toUri

import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.base.SystemBackPress
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.IntentAction
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.OnBackPress
import com.welnolix.arthas.view_model.StartAction
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.R
import com.welnolix.compose.main_deal.bottom_sheets.layout.BaseBottomSheetData
import com.welnolix.compose.need_help.ContactBottomSheetData
import com.welnolix.compose.need_help.ContactType

import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class NeedHelpVM(bundle: Bundle) : MVI<NeedHelpState>(bundle) {

    override fun setInitialState(): ViewState<NeedHelpState> {
        // The bundle must hold EXTRA_DATA whose item is a ContactBottomSheetData; otherwise the !!
        // or the cast throws.
        val data = screenBundle.getParcelable<BaseBottomSheetData>("EXTRA_DATA")!!
        val item = data.item as ContactBottomSheetData
        val state = NeedHelpState(
            isCloseVisible = data.isCloseVisible,
            isSaveVisible = data.isSaveVisible,
            title = item.title,
            contactItems = item.contactItems
        )
        return ViewState(state)
    }

    /**
     * Nothing to reload here, because the contacts come only from the bundle.
     */
    override suspend fun onRefresh() {
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when (event) {
            is OnClickItem -> {
                flow {
                    val state = viewState.value.state
                    // position must be a valid index into contactItems, or the flow fails with an
                    // index error.
                    val selectedItem = state.contactItems[event.position]
                    val effect = when (selectedItem.type) {
                        is ContactType.WhatsApp -> {
                            val urlWhatsapp = "https://api.whatsapp.com/send?phone=${selectedItem.value}"
                            // Carries both the send link and the raw value as dataBackup, plus the
                            // package name to target.
                            StartAction(
                                Intent.ACTION_VIEW,
                                data = urlWhatsapp.toUri(),
                                dataBackup = selectedItem.value.toUri(),
                                packageName = "com.whatsapp",
                                titleId = resources.getString(R.string.choose)
                            )
                        }
                        is ContactType.Dial -> {
                            // For example, the value +100 gives tel:+100; ACTION_DIAL opens the
                            // dialer without placing the call.
                            val uri = "tel:${selectedItem.value}"
                            IntentAction(
                                intentAction = Intent.ACTION_DIAL,
                                data = uri.toUri(),
                                titleId = resources.getString(R.string.choose)
                            )
                        }
                        is ContactType.Mail -> {
                            // The address goes both in the mailto path and in an encoded "to"
                            // query parameter.
                            val mailUri = "mailto:${selectedItem.value}".toUri().buildUpon()
                                .appendQueryParameter("to", selectedItem.value).build()
                            IntentAction(
                                intentAction = Intent.ACTION_SENDTO,
                                data = mailUri,
                                titleId = resources.getString(R.string.choose),
                            )
                        }
                        else -> NoOp
                    }
                    emit(effect)
                }
            }
            is OnBackPress -> flowOf(SystemBackPress(NavControllerType.NoOp))
            else -> flowOf(NoOp)
        }
    }

    override fun reduce(
        viewState: ViewState<NeedHelpState>,
        state: State
    ): ViewState<NeedHelpState> {
        // The view state is returned unchanged, so nothing passed to reduce alters the screen.
        return viewState
    }

    fun onClickItem(position: Int) {
        // trySendBlocking blocks the calling thread until the channel takes the event or is
        // closed.
        eventChannel.trySendBlocking(OnClickItem(position))
    }

    fun onCloseClick() {
        eventChannel.trySendBlocking(OnBackPress)
    }

}
