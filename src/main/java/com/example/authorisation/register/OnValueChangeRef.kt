package com.example.authorisation.register

import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function reference to [RegisterVM.onValueChange]. */
internal class OnValueChangeRef(receiver: Any) : FunctionReferenceImpl(
    4,
    receiver,
    RegisterVM::class.java,
    "onValueChange",
    "onValueChange(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
    0
), Function4<Any, String, String, Any?, Unit> {
    /**
     * The constructor takes Any, so a receiver that is not a RegisterVM throws ClassCastException
     * here, on each call.
     */
    override fun invoke(source: Any, name: String, value: String, extra: Any?) {
        (receiver as RegisterVM).onValueChange(source, name, value, extra)
    }
}
