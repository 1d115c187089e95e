/*
 * Adapts RegisterVM.onDobClick into a one-argument function, forwarding the string unchanged.
 */
package com.example.authorisation.register

internal class DobClick(private val receiver: RegisterVM) : Function1<String, Unit> {
  public override fun invoke(p1: String): Unit = receiver.onDobClick(p1)
}
