package com.example.authorisation.register

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function reference to [RegisterVM.onDateTimeDismiss]. */
internal class OnDateTimeDismissRef(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    RegisterVM::class.java,
    "onDateTimeDismiss",
    "onDateTimeDismiss()V",
    0
), Function0<Unit> {
    /**
     * The receiver is cast on every call, so a wrong receiver fails here, not at construction.
     */
    override fun invoke() {
        (receiver as RegisterVM).onDateTimeDismiss()
    }
}
