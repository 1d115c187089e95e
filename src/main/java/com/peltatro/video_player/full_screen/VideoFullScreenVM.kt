/*
 * Holds the state of a full-screen video screen. It reads the video link from the screen bundle
 * into that state and pauses or resumes playback with the lifecycle. initData stores the extractor
 * and queues an InitYoutube event. bindEvents turns that event into a loader state, then into a
 * FullScreenState carrying the bundle link, via handleRequest. As a Player.Listener the class
 * tracks whether the video is playing, snapshots that value on ON_PAUSE and replays it as
 * PlayVideo or PauseVideo on ON_RESUME.
 */
package com.peltatro.video_player.full_screen

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.media3.common.Player
import com.welnolix.arthas.compose.LoaderState
import com.welnolix.arthas.view_model.BaseMviViewModel
import com.welnolix.arthas.view_model.ErrorState
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.LifecycleEvent
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.maxrave.kotlinyoutubeextractor.YTExtractor
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@FlowPreview
class VideoFullScreenVM(
    bundle: Bundle
) : BaseMviViewModel<FullScreenState>(bundle), Player.Listener {

    /**
     * Set only by initData; onRefresh dereferences it with !!, so it throws if initData never ran.
     */
    private var extractor: YTExtractor? = null
    /**
     * Updated by player callbacks; read only when ON_PAUSE takes its snapshot.
     */
    internal var isVideoPlaying: Boolean = false
    /**
     * Kept apart from isVideoPlaying so the snapshot survives later player callbacks until
     * ON_RESUME reads it.
     */
    internal var lastIsVideoPlayingState: Boolean = false

    /**
     * An ErrorState is not stored itself; only the back-press handler of the current error state
     * is set.
     */
    override fun reduce(
        viewState: ViewState<FullScreenState>,
        state: State
    ): ViewState<FullScreenState> = when (state) {
        is FullScreenState -> viewState.copy(state)

        is ErrorState -> viewState.copy(
            errorState = viewState.errorState.copy(
                onBackPressClick = ::onBackClick
            )
        )

        else -> viewState
    }

    override fun setInitialState(): ViewState<FullScreenState> = ViewState(
        FullScreenState("")
    )

    fun initData(extractor:YTExtractor){
        this.extractor = extractor
        // Blocks the calling thread until the event channel accepts the event.
        eventChannel.trySendBlocking(InitYoutube(extractor))
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when (event) {
            is InitYoutube ->
                flow {
                    emit(LoaderState(true))
                    // Falls back to an empty string when the key is absent.
                    val youtubeLink = screenBundle.getString("EXTRA_DATA", "")

                    handleRequest(
                        {
                            flow {
                                // A link is produced only while the state has no url, so a refresh
                                // after loading yields NoOp.
                                if (viewState.value.state.url.isEmpty()) {
                                    if (!youtubeLink.isNullOrEmpty()) {
                                        emit(youtubeLink)
                                    } else {
                                        if (viewState.value.state.url.isEmpty()) {
                                            // With no url in state and no bundle link, the thrown
                                            // exception sends the request to onError.
                                            throw Exception()
                                        }
                                        emit(NoOp)
                                    }
                                } else {
                                    emit(NoOp)
                                }
                            }
                        },
                        onSuccess = {
                            if (it is String) {
                                // Checked again on delivery so an existing url is never replaced.
                                if (viewState.value.state.url.isEmpty()) {
                                    emit(FullScreenState(it))
                                }
                            }
                        },
                        onError = { it.layout() }
                    )
                }

            is LifecycleEvent -> {
                flow {
                    when (event.lifecycle) {
                        Lifecycle.Event.ON_RESUME -> {
                            // Before any url is loaded, resume emits nothing.
                            if (viewState.value.state.url.isNotEmpty()) {
                                if (lastIsVideoPlayingState) {
                                    emit(PlayVideo)
                                } else {
                                    emit(PauseVideo)
                                }
                            }
                        }

                        Lifecycle.Event.ON_PAUSE -> {
                            lastIsVideoPlayingState = isVideoPlaying
                            emit(PauseVideo)
                        }

                        else -> {
                            // The NoOp value here is not emitted, so other lifecycle events yield
                            // an empty flow.
                            NoOp
                        }
                    }
                }
            }

            else -> super.bindEvents(event)
        }
    }


    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        isVideoPlaying = isPlaying
    }

    override suspend fun onRefresh() {
        // Sends InitYoutube again; it only sets state if the url is still empty.
        initData(extractor!!)
    }

}
