package com.welnolix.arthas.view_model

/**
 * Closed set of two singletons, Layout and Snack, so a when over Type can be exhaustive.
 */
sealed class Type {
    object Layout : Type()
    object Snack : Type()
}
