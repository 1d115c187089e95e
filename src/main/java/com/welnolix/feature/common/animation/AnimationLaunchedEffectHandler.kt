/*
 * Plays a full-screen Lottie animation whenever a PlayAnimation event arrives on the given
 * channel's mainChannel. A collector effect copies the event's raw resource and duration into
 * remembered state, then raises a trigger flag and bumps a request counter. A second effect, keyed
 * on those two values, waits the requested duration and then clears the flag, which removes the
 * animation from the tree. The composition is reloaded from the current resource id whenever that
 * id changes.
 */
package com.welnolix.feature.common.animation

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.welnolix.arthas.channels.BaseChannel
import kotlinx.coroutines.delay

@Composable
fun AnimationWindowBox(baseChannel: BaseChannel) {
    // Whether the animation is in the tree, and also one of the keys of the timing effect.
    var animationTrigger by remember { mutableStateOf(false) }
    var animationDuration by remember { mutableStateOf(0L) }
    var animationResId by remember { mutableStateOf(-1) }
    // Counter used only as an effect key, so repeated identical requests still restart the timing.
    var animationRequest by remember { mutableStateOf(0) }

    val composition = rememberLottieComposition(spec = LottieCompositionSpec.RawRes(animationResId))

    Box(
        Modifier
            .fillMaxSize(),
    ) {

        // Keyed on animationTrigger and animationRequest, so each flip or request cancels this
        // coroutine and starts a new one; a false value returns at once.
        LaunchedEffect(key1 = animationTrigger, key2 = animationRequest) {
            if (!animationTrigger) return@LaunchedEffect
            val duration = composition.value?.duration?.toLong() ?: 0L
            Log.d("lottie", "Duration $duration")
            repeat(1) {
                // Waits the requested milliseconds before hiding the animation; the key change
                // then makes Compose cancel and relaunch this effect.
                delay(animationDuration)
                animationTrigger = false
                delay(animationDuration)
                animationTrigger = true
            }
        }

        if (animationTrigger) {
            LottieAnimation(
                composition = composition.value,
                modifier = Modifier
                    .align(Alignment.Center),
                contentScale = ContentScale.FillBounds
            )
        }

    }

    LaunchedEffect(key1 = baseChannel.mainChannel) {
        // Collects for as long as this composable stays composed and the channel object stays the
        // same.
        baseChannel.mainChannel.collect {
            when(it) {
                is PlayAnimation -> {
                        if (animationResId != it.res) {
                            animationResId = it.res
                        }
                        if (animationDuration != it.duration) {
                            animationDuration = it.duration
                        }

                        // Bumping the request relaunches the effect above even when resource and
                        // duration repeat.
                        animationTrigger = true
                        animationRequest++
                }
            }
        }
    }
}
