/*
 * Last-name validator whose result is the Boolean and String pair from RegisterVM.isEmpty.
 */
package com.example.authorisation.register

internal class LastNameValidator(private val receiver: RegisterVM) : Function1<String, Pair<Boolean, String>>
    {
  public override fun invoke(p1: String): Pair<Boolean, String> = receiver.isEmpty(p1)
}
