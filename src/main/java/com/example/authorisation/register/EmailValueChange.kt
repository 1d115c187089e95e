/*
 * Passes both email value-change arguments unchanged to RegisterVM's two-argument onValueChange.
 */
package com.example.authorisation.register

internal class EmailValueChange(private val receiver: RegisterVM) : Function2<Any, String, Unit> {
  public override fun invoke(p1: Any, p2: String): Unit = receiver.onValueChange(p1, p2)
}
