/*
 * Sealed class with two singleton cases, so a when over Type needs no else branch.
 */
package com.welnolix.compose.single_product_widget

sealed class Type{
    object Configurable : Type()
    object Option : Type()
}
