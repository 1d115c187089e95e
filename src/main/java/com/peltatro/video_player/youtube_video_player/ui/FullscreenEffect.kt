/*
 * Puts an activity into immersive fullscreen while a Compose disposable effect is active, and
 * shows the system bars again when the effect is disposed. On API 30 and above it hides the bars
 * through the window insets controller. Older releases use the deprecated system UI visibility
 * flags instead. Each step is quietly skipped when the activity, its window or the controller is
 * null, so a null activity makes both setup and dispose do nothing.
 */
package com.peltatro.video_player.youtube_video_player.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class FullscreenEffect(private val activity: Activity?) :
    Function1<DisposableEffectScope, DisposableEffectResult> {
        override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
            activity?.apply {
                // Sensor orientation lets the screen rotate with the device between portrait and
                // landscape while the effect is active.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity?.window?.insetsController?.also {
                    it.hide(
                        WindowInsets.Type.statusBars()
                                or WindowInsets.Type.navigationBars()
                    )
                    // A swipe from a screen edge reveals the bars briefly, after which they hide
                    // again on their own.
                    it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                @Suppress("DEPRECATION")
                activity?.window?.decorView?.apply {
                    // The layout flags keep content drawn behind where the bars would be, so it
                    // does not jump when they hide; IMMERSIVE_STICKY makes bars that are swiped
                    // into view hide again.
                    systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                }
            }

            return object : DisposableEffectResult {
                override fun dispose() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity?.window?.insetsController?.show(
                            WindowInsets.Type.statusBars()
                                    or WindowInsets.Type.navigationBars()
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        activity?.window?.decorView?.apply {
                            // SYSTEM_UI_FLAG_VISIBLE clears every flag set above in one
                            // assignment.
                            systemUiVisibility = (View.SYSTEM_UI_FLAG_VISIBLE)
                        }
                    }
                }
            }
        }
    }
