/*
 * Ties a Compose call site to an Android Lifecycle by registering an observer on the owner's
 * lifecycle when the effect starts and removing it on dispose.
 */
package com.welnolix.arthas.compose.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Forwards every lifecycle event of [owner] to [onEvent] while this composable is in the composition.
 */
@Composable
fun ComposableLifecycle(
  owner: LifecycleOwner = LocalLifecycleOwner.current,
  onEvent: (Lifecycle.Event) -> Unit
) {
  // Holding the callback in updated state lets the observer call the newest onEvent after
  // recomposition without being registered again.
  val currentOnEvent = rememberUpdatedState(onEvent)
  // Keyed on owner, so a new owner disposes the old observer before attaching a fresh one.
  DisposableEffect(owner) {
    val observer = LifecycleEventObserver { _, event -> currentOnEvent.value(event) }
    owner.lifecycle.addObserver(observer)
    onDispose { owner.lifecycle.removeObserver(observer) }
  }
}
