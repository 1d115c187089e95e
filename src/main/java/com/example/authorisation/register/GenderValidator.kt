/*
 * Gender validator that hands back the Boolean and String pair from RegisterVM.isEmpty.
 */
package com.example.authorisation.register

internal class GenderValidator(private val receiver: RegisterVM) : Function1<String, Pair<Boolean, String>>
    {
  public override fun invoke(p1: String): Pair<Boolean, String> = receiver.isEmpty(p1)
}
