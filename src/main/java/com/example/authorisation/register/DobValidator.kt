/*
 * Date-of-birth validator that returns the Boolean and String pair from RegisterVM.isEmpty
 * unchanged.
 */
package com.example.authorisation.register

internal class DobValidator(private val receiver: RegisterVM) : Function1<String, Pair<Boolean, String>>
    {
  public override fun invoke(p1: String): Pair<Boolean, String> = receiver.isEmpty(p1)
}
