/*
 * Keyboard action that ignores its scope and, like PasswordDone, calls RegisterVM.onButtonClick
 * with the R.string.password text.
 */
package com.example.authorisation.register

import androidx.compose.foundation.text.KeyboardActionScope
import com.welnolix.authorisation.R

internal class PhoneNumberDone(private val vm: RegisterVM) : Function1<KeyboardActionScope, Unit> {
  public override fun invoke(it: KeyboardActionScope): Unit {
    vm.onButtonClick(vm.resources.getString(R.string.password))
  }
}
