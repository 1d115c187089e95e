/*
 * Forwards a no-argument call to RegisterVM.onDateTimeDismiss; a receiver that is not a RegisterVM
 * throws ClassCastException.
 */
package com.example.authorisation.register

/** Bound function reference to [RegisterVM.onDateTimeDismiss]. */
internal class OnDateTimeDismissRef(private val receiver: Any) : Function0<Unit> {
    override fun invoke() {
        (receiver as RegisterVM).onDateTimeDismiss()
    }
}
