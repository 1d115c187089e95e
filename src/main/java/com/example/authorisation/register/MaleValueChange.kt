/*
 * Forwards all three arguments of a male-option change to RegisterVM's three-argument
 * onValueChange overload.
 */
package com.example.authorisation.register

internal class MaleValueChange(private val receiver: RegisterVM) : Function3<Any, String, String, Unit> {
  public override fun invoke(
    p1: Any,
    p2: String,
    p3: String,
  ): Unit = receiver.onValueChange(p1, p2, p3)
}
