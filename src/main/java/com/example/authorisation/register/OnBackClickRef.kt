package com.example.authorisation.register

/** Bound function reference to [RegisterVM.onBackClick]. */
internal class OnBackClickRef(private val receiver: Any) : Function0<Unit> {
    /**
     * Arity 0 matches Function0; a receiver that is not a RegisterVM throws ClassCastException
     * here.
     */
    override fun invoke() {
        (receiver as RegisterVM).onBackClick()
    }
}
