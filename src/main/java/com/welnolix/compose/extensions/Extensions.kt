/*
 * Compose helpers that keep no shared state: a two-way bridge from a MutableStateFlow to a Compose
 * MutableState, color-string parsing with a transparent fallback, a modifier that can block
 * scrolling, and read-only list copies.
 */
package com.welnolix.compose.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll

import com.welnolix.compose.base.MutableStateAdapter

import java.util.Collections

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Reads come from the state collected with collectAsState, which recomposes when the flow emits;
 * writes go through the lambda, which assigns the flow's value.
 */
@Composable
fun <T> MutableStateFlow<T>.collectAsMutableState(
    context: CoroutineContext = EmptyCoroutineContext
): MutableState<T> = MutableStateAdapter(
    collectAsState(context),
    { value = it }
)

/**
 * Any parse failure becomes Color.Transparent, so "not-a-color" yields an invisible color instead
 * of an exception.
 */
val String.color: Color
    get() = try {
        Color(android.graphics.Color.parseColor(this))
    } catch (e: Exception) {
        Color.Transparent
    }

// When disabled, all available scroll is consumed in the pre-scroll pass so the content cannot scroll.
fun Modifier.scrollEnabled(enabled: Boolean) = nestedScroll(object : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return if (enabled) Offset.Zero else available
    }
})

/**
 * Copies before wrapping, so later changes to the source list never show through; the wrapper
 * throws on mutation.
 */
fun <T> List<T>.toImmutableList(): List<T> = Collections.unmodifiableList(
    toMutableList()
)
