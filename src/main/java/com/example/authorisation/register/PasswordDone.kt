/*
 * Keyboard action that ignores its scope and calls RegisterVM.onButtonClick with the text resolved
 * from R.string.password.
 */
package com.example.authorisation.register

import androidx.compose.foundation.text.KeyboardActionScope
import com.welnolix.authorisation.R

internal class PasswordDone(private val vm: RegisterVM) : Function1<KeyboardActionScope, Unit> {
  public override fun invoke(it: KeyboardActionScope): Unit {
    vm.onButtonClick(vm.resources.getString(R.string.password))
  }
}
