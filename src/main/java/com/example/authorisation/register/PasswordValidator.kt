/*
 * Validates a password through validatePassword, using the minimum length and minimum group count
 * from RegisterVM.appSettings plus its resources.
 */
package com.example.authorisation.register

import com.welnolix.common.utils.validatePassword

internal class PasswordValidator(private val vm: RegisterVM) : Function1<String, Pair<Boolean, String>> {
  public override fun invoke(it: String): Pair<Boolean, String> = validatePassword(it,
      vm.appSettings.passwordMinLength, vm.appSettings.passwordMinGroups, vm.resources)
}
