/*
 * Runs a YouTube player screen as an MVI view model that also listens to the player. Calls from
 * the player and the UI each push an event into eventChannel. bindEvents turns each event into a
 * flow of states or effects, and reduce folds those states into the ViewState. isVideoPlaying
 * follows the player. On ON_PAUSE it is copied into lastIsVideoPlayingState, and on ON_RESUME that
 * copy decides whether to play or pause.
 */
package com.peltatro.video_player.youtube_video_player

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.welnolix.arthas.compose.LoaderState
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.base.PopBackStack
import com.welnolix.arthas.compose.base.SystemBackPress
import com.welnolix.arthas.view_model.BaseMviViewModel
import com.welnolix.arthas.view_model.ErrorState
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.LifecycleEvent
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.OnBackPress
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class YouTubeVideoPlayerVM(bundle: Bundle) :
    BaseMviViewModel<YouTubeVideoPlayerState>(bundle), YouTubePlayerListener {

    override fun setInitialState(): ViewState<YouTubeVideoPlayerState> =
        ViewState(YouTubeVideoPlayerState("", 0f))

    /**
     * DurationState changes only the duration and keeps the id. ErrorState keeps the current error
     * fields but points back press at onErrorBackPress. Any other state, LoaderState included,
     * leaves viewState as it is here.
     */
    override fun reduce(
        viewState: ViewState<YouTubeVideoPlayerState>,
        state: State
    ): ViewState<YouTubeVideoPlayerState> = when (state) {
        is YouTubeVideoPlayerState -> viewState.copy(state = state)
        is DurationState -> viewState.copy(
            state = viewState.state.copy(duration = state.duration)
        )

        is ErrorState -> viewState.copy(
            errorState = viewState.errorState.copy(onBackPressClick = ::onErrorBackPress)
        )

        else -> viewState
    }

    init {
        // Sends InitData as soon as the object is built, so the link is read without the screen
        // asking for it.
        initData()
    }

    override suspend fun onRefresh() {
        initData()
    }

    override fun onReady(youTubePlayer: YouTubePlayer) {

    }

    override fun onStateChange(
        youTubePlayer: YouTubePlayer,
        state: PlayerConstants.PlayerState,
    ) {
        // Only PLAYING counts as playing. Paused, buffering and ended states all set this to
        // false.
        isVideoPlaying = state == PlayerConstants.PlayerState.PLAYING
    }

    override fun onPlaybackQualityChange(
        youTubePlayer: YouTubePlayer,
        playbackQuality: PlayerConstants.PlaybackQuality,
    ) {
    }

    override fun onPlaybackRateChange(
        youTubePlayer: YouTubePlayer,
        playbackRate: PlayerConstants.PlaybackRate,
    ) {
    }

    override fun onError(
        youTubePlayer: YouTubePlayer,
        error: PlayerConstants.PlayerError,
    ) {
        // The player's error value is dropped, so every kind of player error leads to the same
        // error state.
        onError()
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        // Sends the playback position, not the video length. After 12.5 seconds of play, the
        // state's duration becomes 12.5.
        eventChannel.trySendBlocking(OnDurationChange(duration = second))
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
    }

    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {
    }

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
    }

    override fun onApiChange(youTubePlayer: YouTubePlayer) {
    }

    fun onError() {
        eventChannel.trySendBlocking(OnError)
    }

    fun onErrorBackPress() {
        eventChannel.trySendBlocking(OnErrorBackPress)
    }

    fun onPlayerReady() {
        // Nothing in this class calls this. When something does, it sends OnPlayerReady, which
        // turns off the loader that InitData turned on.
        eventChannel.trySendBlocking(OnPlayerReady)
    }

    fun initData() {
        eventChannel.trySendBlocking(InitData)
    }

    private var isVideoPlaying: Boolean = false
    /**
     * Starts true, so a resume that comes before any pause plays the video once an id is set.
     */
    var lastIsVideoPlayingState: Boolean = true

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when (event) {
            is InitData -> flow {
                emit(LoaderState(isLoading = true))
                // A missing EXTRA_DATA gives "". extractVideoId then returns "", so the state's
                // url stays empty, and resume emits nothing.
                val url = screenBundle.getString("EXTRA_DATA", "")!!
                val videoId = extractVideoId(url = url)
                emit(YouTubeVideoPlayerState(videoId, 0f))
            }

            is LifecycleEvent -> flow {
                when (event.lifecycle) {
                    Lifecycle.Event.ON_RESUME -> {
                        // The url field holds the extracted video id, not the full link.
                        if (viewState.value.state.url.isNotEmpty()) {
                            if (lastIsVideoPlayingState) emit(PlayVideo) else emit(PauseVideo)
                        }
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        // The playing flag is saved before PauseVideo is emitted, so resume can
                        // bring back what the user had before the pause.
                        lastIsVideoPlayingState = isVideoPlaying
                        emit(PauseVideo)
                    }

                    else -> {
                        // NoOp is only evaluated here, not emitted, so other lifecycle events give
                        // an empty flow.
                        NoOp
                    }
                }
            }

            is OnPlayerReady -> flow {
                emit(LoaderState(isLoading = false))
            }

            is OnError -> flow {
                emit(Exception().layout())
            }

            is OnBackPress -> flowOf(PopBackStack(NavControllerType.Main))
            is OnErrorBackPress -> flowOf(SystemBackPress(NavControllerType.Main))
            is OnDurationChange -> flow {
                // Passes the current second on to reduce, which stores it as duration.
                emit(DurationState(event.duration))
            }

            else -> flowOf(NoOp)
        }
    }


    // Returns the video id from a youtu.be or youtube.com link, or "" for any other host.
    fun extractVideoId(url: String): String {
        val uri = Uri.parse(url)
        return when (uri.host) {
            "youtu.be" -> uri.path?.substringAfterLast('/') ?: url

            "www.youtube.com", "youtube.com" -> uri.getQueryParameter("v") ?: uri.path?.substringAfterLast(
                '/'
            ) ?: url

            else -> ""
        }
    }
}
