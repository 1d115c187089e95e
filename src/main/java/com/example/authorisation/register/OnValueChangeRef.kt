/*
 * Passes all four arguments unchanged to RegisterVM.onValueChange, casting the receiver on every
 * invocation; extra may be null.
 */
package com.example.authorisation.register

/** Bound function reference to [RegisterVM.onValueChange]. */
internal class OnValueChangeRef(private val receiver: Any) : Function4<Any, String, String, Any?, Unit> {
    override fun invoke(source: Any, name: String, value: String, extra: Any?) {
        (receiver as RegisterVM).onValueChange(source, name, value, extra)
    }
}
