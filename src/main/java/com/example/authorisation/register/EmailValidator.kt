/*
 * Checks an email by calling the shared validateEmail with the input and RegisterVM's resources.
 */
package com.example.authorisation.register

import com.welnolix.common.utils.validateEmail

internal class EmailValidator(private val vm: RegisterVM) : Function1<String, Pair<Boolean, String>> {
  public override fun invoke(it: String): Pair<Boolean, String> = validateEmail(it, vm.resources)
}
