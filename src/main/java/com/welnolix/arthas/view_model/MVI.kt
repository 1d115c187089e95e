/*
 * Base view model for a screen that turns events into view states and one-off effects. Events from
 * onEvent, bottomSheetClose and the shared BaseChannel are all queued in eventChannel, and
 * initFlow turns each one into a flow with the subclass's bindEvents. Each result then goes
 * through frameworkPreReduce; effects go to this screen's effect flow or to the main channel, and
 * states go through frameworkReduce and then the subclass reduce into viewState. The companion
 * fields are shared by every instance and record which screen was last resumed, which is how
 * scroll requests find their target.
 */
package com.welnolix.arthas.view_model

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.arthas.compose.AlertDialogState
import com.welnolix.arthas.compose.BottomSheetHost
import com.welnolix.arthas.compose.BottomSheetStateData
import com.welnolix.arthas.compose.EmptyState
import com.welnolix.arthas.compose.LoaderState
import com.welnolix.arthas.compose.ShowBottomSheet
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.compose.SnackHost
import com.welnolix.arthas.compose.base.SystemBackPress
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.koin.core.component.inject

@FlowPreview
abstract class MVI<VS>(
    val screenBundle: Bundle,
) : MviErrorViewModel() {

    companion object {
        /**
         * Set from currentScreenRoute whenever any MVI instance receives ON_RESUME; ScrollTo
         * effects are only delivered when their screen matches this value.
         */
        var CURRENT_VISIBLE_SCREEN = ""
        var currentScreenRoute = ""
        var CURRENT_SCREEN_BUNDLE: Bundle? = null
    }

    val baseChannel: BaseChannel by inject()

    val bottomSheetFlow: MutableStateFlow<BottomSheetStateData> by inject()

    /**
     * Unlimited capacity, so trySendBlocking and send into it never wait.
     */
    val eventChannel = Channel<Event>(Channel.UNLIMITED)

    /**
     * setInitialState runs while MVI's constructor runs, before subclass property initializers, so
     * it must not read subclass fields.
     */
    private val _viewState = MutableStateFlow(setInitialState())
    val viewState: StateFlow<ViewState<VS>> = _viewState

    /**
     * No replay and no buffer: an effect emitted with no collector is dropped, and emit otherwise
     * suspends until collectors take it.
     */
    private val _effect = MutableSharedFlow<Effect>()
    val effect: SharedFlow<Effect> = _effect.asSharedFlow()

    /**
     * This block must stay below the fields it uses, because Kotlin runs initializers in
     * declaration order.
     */
    init {
        initFlow()
        initBaseChannel()
        initBaseEventChannel()
    }

    /**
     * Only OnError results are replaced by what the inherited handleError returns; everything else
     * passes through unchanged.
     */
    internal fun frameworkPreReduce(stateOrEffect: StateOrEffect): StateOrEffect =
        when (stateOrEffect) {
            is OnError -> handleError(stateOrEffect as Error)
            else -> stateOrEffect
        }

    // Applies the framework-level states before the screen's own reduce.
    internal fun frameworkReduce(currentState: ViewState<VS>, state: State): ViewState<VS> =
        when (state) {
            is ErrorState ->
                if (state.pagerItemError != null) {
                    // An error tied to a pager item leaves the screen-level state unchanged; the
                    // subclass reduce still receives it.
                    currentState
                } else {
                    currentState.copy(
                        isLoading = false,
                        errorState = state,
                    )
                }

            is EmptyState -> {
                // Only position -1 means a whole-screen empty state; any other position leaves the
                // state unchanged.
                if (state.position != -1) {
                    currentState
                } else {
                    currentState.copy(
                        isLoading = false,
                        emptyState = state,
                    )
                }
            }

            is BottomSheetStateData -> {
                currentState.copy(
                    bottomSheet = state,
                    isLoading = false,
                )
            }

            is AlertDialogState -> {
                currentState.copy(alertDialogState = state, isLoading = false)
            }

            is LoaderState ->
                currentState.copy(
                    isLoading = state.isLoading,
                )

            else ->
                currentState.copy(
                    errorState = currentState.errorState.copy(isVisible = false),
                )
        }

    // Forwards scroll requests only to the screen that is currently visible.
    private fun initBaseChannel() {
        viewModelScope.launch {
            baseChannel.localChannel.collectLatest {
                // collectLatest cancels an emit still suspended here when the next item arrives.
                if (it is ScrollTo && it.currentVisibleScreen == CURRENT_VISIBLE_SCREEN) {
                    _effect.emit(it)
                }
            }
        }
    }

    private fun initBaseEventChannel() {
        viewModelScope.launch {
            baseChannel.eventChannel.collectLatest {
                // eventChannel is unbounded, so this never waits for initFlow to take the event.
                eventChannel.trySendBlocking(it)
            }
        }
    }

    @FlowPreview
    private fun initFlow() {
        viewModelScope.launch {
            // consumeAsFlow lets the channel be collected only once, so this is its single reader.
            eventChannel
                .consumeAsFlow()
                .flatMapMerge { event ->
                    if (event is LifecycleEvent &&
                        event.lifecycle == Lifecycle.Event.ON_RESUME
                    ) {
                        // This happens before bindEvents, so the subclass already sees this screen
                        // marked visible.
                        CURRENT_VISIBLE_SCREEN = currentScreenRoute
                        CURRENT_SCREEN_BUNDLE = screenBundle
                    }
                    bindEvents(event)
                }.flatMapConcat { stateOrEffect ->
                    flow {
                        when (val preReducedResult = frameworkPreReduce(stateOrEffect)) {
                            is Effect -> {
                                // A snack for the Current host stays on this screen, and any other
                                // host goes to the main channel; SystemBackPress always goes to
                                // the main channel.
                                if (preReducedResult is ShowSnack) {
                                    if (preReducedResult.snackHost is SnackHost.Current) {
                                        _effect.emit(preReducedResult)
                                    } else {
                                        baseChannel.emitMainChannel(preReducedResult)
                                    }
                                } else if (preReducedResult is SystemBackPress) {
                                    baseChannel.emitMainChannel(preReducedResult)
                                } else {
                                    _effect.emit(preReducedResult)
                                }
                            }

                            is State -> {
                                val currentState = _viewState.value
                                // frameworkReduce runs first, so reduce gets its result. Any State
                                // it does not handle hides a visible error.
                                val state = frameworkReduce(currentState, preReducedResult)
                                emit(reduce(state, preReducedResult))
                            }
                        }
                    }
                }.collect {
                    // tryEmit on a MutableStateFlow always succeeds, and a value equal to the
                    // current one is not re-delivered.
                    _viewState.tryEmit(it)
                }
        }
    }

    abstract suspend fun bindEvents(event: Event): Flow<StateOrEffect>

    fun bottomSheetClose(event: BottomSheetHost) {
        viewModelScope.launch {
            // This goes through bindEvents like any other event, so the subclass decides how
            // hiding is reduced.
            eventChannel.send(HideBottomSheetEvent(event))
        }
    }

    fun onEvent(event: Lifecycle.Event) {
        // eventChannel is unbounded: the main thread never waits here for the event flow, which runs on it.
        eventChannel.trySendBlocking(LifecycleEvent(event))
    }

    abstract suspend fun onRefresh()

    abstract fun reduce(
        viewState: ViewState<VS>,
        state: State,
    ): ViewState<VS>

    // Sheets for the main host go through the shared flow and main channel; others stay on this screen.
    fun setBottomSheet(
        data: BottomSheetStateData,
        showKeyboard: Boolean = false,
    ) {
        viewModelScope.launch {
            // For a local host, the sheet data is written before the effect, so collectors of
            // ShowBottomSheet find it in viewState.
            if (data.host != BottomSheetHost.Main) {
                _viewState.emit(viewState.value.copy(bottomSheet = data))
                _effect.emit(ShowBottomSheet(showKeyboard))
            } else {
                bottomSheetFlow.emit(data)
                baseChannel.emitMainChannel(ShowBottomSheet(showKeyboard))
            }
        }
    }

    abstract fun setInitialState(): ViewState<VS>

    fun showSnack(data: ShowSnack) {
        // This emits straight to this screen's effect flow and skips the host routing in initFlow,
        // whatever snackHost says.
        viewModelScope.launch { _effect.emit(data) }
    }
}
