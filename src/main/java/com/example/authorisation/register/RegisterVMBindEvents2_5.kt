package com.example.authorisation.register

/**
 * Forwards the string to onDobClick; this handler returns nothing.
 */
internal class RegisterVMBindEvents2_5(private val receiver: RegisterVM) : Function1<String, Unit> {
  public override fun invoke(p1: String): Unit = receiver.onDobClick(p1)
}
