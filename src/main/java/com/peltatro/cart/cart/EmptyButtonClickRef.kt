/*
 * Wraps a CartVM receiver as a zero-argument function reference whose invoke calls that receiver's
 * onEmptyButtonClick.
 */
package com.peltatro.cart.cart

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference for the `onEmptyButtonClick` callback. */
internal class EmptyButtonClickRef(receiver: Any?) : Function0<Any?>,
    FunctionReferenceImpl(0, receiver, CartVM::class.java, "onEmptyButtonClick", "onEmptyButtonClick()V", 0) {
    override fun invoke() {
        invokeOnEmptyButtonClick()
    }

    /**
     * The receiver must be a CartVM, or this cast throws.
     */
    fun invokeOnEmptyButtonClick() {
        (receiver as CartVM).onEmptyButtonClick()
    }
}
