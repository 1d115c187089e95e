package com.welnolix.arthas.view_model

/**
 * Wraps a Throwable in a layout-type OnError without turning it into state.
 */
fun Throwable.layout(): OnError {
    return OnError(Type.Layout, this)
}
