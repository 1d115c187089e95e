/*
 * Forwards both arguments of a date-of-birth value change to RegisterVM.onValueChange.
 */
package com.example.authorisation.register

internal class DobValueChange(private val receiver: RegisterVM) : Function2<Any, String, Unit> {
  public override fun invoke(p1: Any, p2: String): Unit = receiver.onValueChange(p1, p2)
}
