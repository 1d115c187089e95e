/*
 * A Koin module registers two video player view models, each built from a bundle that getBundle
 * takes from the injection parameters.
 */
package com.peltatro.video_player.di

import com.welnolix.arthas.extensions.getBundle
import com.peltatro.video_player.full_screen.VideoFullScreenVM
import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerVM
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val videoPlayerModule = module {
    // Here `it` holds the parameters given when the view model is requested.
    viewModel { VideoFullScreenVM(it.getBundle()) }
    viewModel { YouTubeVideoPlayerVM(it.getBundle()) }
}
