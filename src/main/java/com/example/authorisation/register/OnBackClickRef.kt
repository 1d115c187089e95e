package com.example.authorisation.register

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function reference to [RegisterVM.onBackClick]. */
internal class OnBackClickRef(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    RegisterVM::class.java,
    "onBackClick",
    "onBackClick()V",
    0
), Function0<Unit> {
    /**
     * Arity 0 matches Function0; a receiver that is not a RegisterVM throws ClassCastException
     * here.
     */
    override fun invoke() {
        (receiver as RegisterVM).onBackClick()
    }
}
