package com.peltatro.app.navigation_graph

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.welnolix.arthas.compose.NavHostControllers
import com.peltatro.video_player.youtube_video_player.ui.YouTubeVideoPlayerScreen

/**
 * The body of NavGraph's "YouTubeVideoPlayerScreen" route: the product video player with its back
 * stack entry's arguments (EXTRA_DATA, the video's link). navigation-compose provides the
 * destination's back stack entry as the local ViewModelStoreOwner, also while the screen animates
 * out after being popped.
 */
@Composable
internal fun AnimatedContentScope.YouTubePlayerComponent(navController: NavHostControllers) {
    val entry = LocalViewModelStoreOwner.current as NavBackStackEntry
    // An entry without arguments gets an empty Bundle, so the screen never receives null.
    YouTubeVideoPlayerScreen(entry.arguments ?: Bundle(), navController)
}
