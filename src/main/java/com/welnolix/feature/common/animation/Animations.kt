/*
 * Collapses or expands the wrapped content when header effects arrive on a shared flow, animating
 * the height change over 300 ms. ShowHeader and HideHeader set a saved flag that picks the full or
 * zero height. The measured pixel height is stored on each layout and, once it settles, reported
 * to the callback as visibility.
 */
package com.welnolix.feature.common.animation

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.welnolix.arthas.view_model.Effect
import com.welnolix.feature.common.base.adapter_view_model.HideHeader
import com.welnolix.feature.common.base.adapter_view_model.ShowHeader
import com.welnolix.feature.common.extensions.toPx
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.debounce

@Composable
fun VisibilityAnimationWidget(
    composableHeight: Dp,
    effect: SharedFlow<Effect>,
    onAnimationEnd: (isHeaderVisible: Boolean) -> Unit = {},
    composable: @Composable () -> Unit
) {
    // Saveable, so the content starts visible and keeps its last shown or hidden state across
    // recreation.
    val headerState = rememberSaveable { mutableStateOf(true) }
    // Plain remember, so it is zero after recreation until the next layout pass writes it.
    val itemHeightPx = remember { mutableStateOf(0F) }
    val itemHeight = composableHeight.toPx()

    // Keyed on the flow, so a new flow restarts collection; other effect types are ignored.
    LaunchedEffect(effect) {
        effect.collect {
            when (it) {
                is ShowHeader -> headerState.value = true
                is HideHeader -> headerState.value = false
            }
        }
    }

    // Reports whether the content is visible once its measured height stops changing
    LaunchedEffect(Unit) {
        snapshotFlow {
            itemHeightPx.value
        }
            .debounce(300)
            .collect {
                // Fires once the height holds for 300 ms, e.g. heights 200, 120, 0 during a
                // collapse yield one call with false.
                onAnimationEnd(it != 0F)
            }
    }

    // animateContentSize sits before height, so switching between full and zero height is
    // animated.
    Box(
        modifier = Modifier
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing
                )
            )
            .onGloballyPositioned { coordinates ->
                itemHeightPx.value = coordinates.size.height.toFloat()
            }
            .height(
                if (headerState.value) composableHeight else 0.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        composable()
    }
}
