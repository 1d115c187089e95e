package com.peltatro.video_player.di

import com.welnolix.arthas.extensions.getBundle
import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerVM
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The view model builds from a Bundle in the injection parameters, so callers must pass one.
 */
val videoPlayerModule = module {
    viewModel { YouTubeVideoPlayerVM(it.getBundle()) }
}
