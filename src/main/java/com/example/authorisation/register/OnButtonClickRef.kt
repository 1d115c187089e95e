/*
 * Adapts a one-argument function call into RegisterVM.onButtonClick, casting the stored receiver
 * on each call.
 */
package com.example.authorisation.register

/** Bound function reference to [RegisterVM.onButtonClick]. */
internal class OnButtonClickRef(private val receiver: Any) : Function1<String, Unit> {
    override fun invoke(value: String) {
        (receiver as RegisterVM).onButtonClick(value)
    }
}
