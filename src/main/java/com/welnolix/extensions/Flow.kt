/*
 * Small coroutine Flow helpers: one wraps a suspending producer in a single-value flow, the other
 * drops nulls.
 */
package com.welnolix.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

suspend fun <T> flowDiffer(value: suspend () -> T): Flow<T> = flow { emit(value()) }

suspend fun <T> FlowCollector<T?>.safeEmit(value: T?) {
    if (value == null) {
        return
    }

    this.emit(value)
}
