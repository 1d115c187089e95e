/*
 * Runs a sort-choice bottom sheet through an MVI loop. The initial state is built from the
 * SortDataCallBackData parcel stored under "EXTRA_DATA" in the screen bundle. UI callbacks push
 * events into eventChannel, and bindEvents turns each event into a flow of states or effects.
 * reduce then folds each SortItemsState into the current SortState. Saving hands the selected item
 * and the whole list to the parcel's onApplyClick callback, then closes the sheet. The code
 * expects exactly one item to be selected.
 */
package com.welnolix.feature.common.bottom_sheets.sort

import android.os.Bundle
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.base.SystemBackPress
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.OnBackPress
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.utils.replace
import com.welnolix.compose.R as SortR
import com.welnolix.compose.sort.SortDataBottomSheet
import com.welnolix.compose.sort.SortDataCallBackData
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

@FlowPreview
class SortVM(bundle: Bundle) : MVI<SortState>(bundle) {
    override fun setInitialState(): ViewState<SortState> {
        // The parcel must be present, because !! throws if the sheet is opened without it; the
        // save handler reads the same key again.
        val bottomSheetDisplayData = screenBundle.getParcelable<SortDataCallBackData>("EXTRA_DATA")!!
        // The cast throws ClassCastException if the parcel carries any item type other than
        // SortDataBottomSheet.
        val item = bottomSheetDisplayData.item as SortDataBottomSheet
        val isCloseVisible = bottomSheetDisplayData.isCloseVisible
        val isSaveVisible = bottomSheetDisplayData.isSaveVisible
        return ViewState(
            SortState(
                isCloseVisible = isCloseVisible,
                isSaveVisible = isSaveVisible,
                title = item.title,
                saveButton = resources.getString(SortR.string.apply).uppercase(),
                sortItems = item.displaySortItem,
            )
        )
    }

    fun onSaveClick() {
        // trySendBlocking may block the caller until the channel accepts the event; its result is
        // ignored.
        eventChannel.trySendBlocking(OnSaveClick)
    }

    fun onClickItem(position: Int) {
        eventChannel.trySendBlocking(OnClickItem(position))
    }

    fun onCloseClick() {
        // Close is routed through the generic OnBackPress event, which bindEvents handles.
        eventChannel.trySendBlocking(OnBackPress)
    }

    override suspend fun onRefresh() {
    }

    override fun reduce(
        viewState: ViewState<SortState>,
        state: State,
    ): ViewState<SortState> {
        // Only SortItemsState changes the screen: it swaps sortItems and keeps the title, label
        // and visibility flags.
        return when (state) {
            is SortItemsState -> viewState.copy(state = viewState.state.copy(sortItems = state.items))
            else -> viewState
        }
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when (event) {
            is OnBackPress -> {
                // Close and back emit SystemBackPress with NoOp, whereas save emits it with Main.
                flowOf(SystemBackPress(NavControllerType.NoOp))
            }
            is OnSaveClick -> {
                return flow {
                    // The callback is fetched from the bundle here because SortState does not hold
                    // it.
                    val callbackTransferData = screenBundle.getParcelable<SortDataCallBackData>("EXTRA_DATA")!!
                    val onApplyClick = callbackTransferData.onApplyClick
                    // viewState is read when the flow is collected, so earlier clicks count; !!
                    // throws if nothing is selected.
                    val currentSelectItem = viewState.value.state.sortItems.firstOrNull { it.isSelected }!!
                    onApplyClick(currentSelectItem, viewState.value.state.sortItems)
                    // The sheet closes only after the callback returns; if onApplyClick throws,
                    // nothing is emitted.
                    emit(SystemBackPress(NavControllerType.Main))
                }
            }
            is OnClickItem -> {
                return flow {
                    // Move the selection from the currently selected item to the clicked one
                    val mutableList = viewState.value.state.sortItems.toMutableList()
                    // Example: with [A*, B, C] and a click at position 2, index 0 is cleared and C
                    // is set, giving [A, B, C*].
                    val index = mutableList.indexOfFirst { it.isSelected }
                    mutableList.replace(index, mutableList[index].copy(isSelected = false))
                    // position is a direct index into sortItems, so it must lie in 0 until size.
                    mutableList.replace(event.position, mutableList[event.position].copy(isSelected = true))
                    val newState = SortItemsState(mutableList)
                    emit(newState)
                }
            }
            else -> flowOf(NoOp)
        }
    }
}
