package com.example.authorisation.register

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function reference to [RegisterVM.onButtonClick]. */
internal class OnButtonClickRef(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    RegisterVM::class.java,
    "onButtonClick",
    "onButtonClick(Ljava/lang/String;)V",
    0
), Function1<String, Unit> {
    /**
     * Forwards the single String unchanged; a receiver that is not a RegisterVM throws
     * ClassCastException here.
     */
    override fun invoke(value: String) {
        (receiver as RegisterVM).onButtonClick(value)
    }
}
