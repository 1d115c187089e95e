/*
 * Keeps three composable lambdas in one object, each a thin wrapper around the Label,
 * LanguageSwitcher or Separator composable. Each is an internal var, so code in the module can
 * read the same lambda instance or reassign it.
 */
package com.welnolix.compose.my_account.language_switcher.layouts

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import com.welnolix.compose.my_account.language_switcher.LocaleData
import com.welnolix.compose.my_account.language_switcher.components.Label
import com.welnolix.compose.my_account.language_switcher.components.LanguageSwitcher
import com.welnolix.compose.my_account.language_switcher.components.Separator
import java.util.Locale

/**
 * Shared composable lambdas used as the default slots of the language switcher layouts.
 */
object `ComposableSingletons$LayoutsKt` {
    /**
     * Passes the string straight to Label, unchanged.
     */
    internal var label: @Composable (String) -> Unit = { _label: String ->
        Label(_label)
    }

    /**
     * Forwards all five arguments to LanguageSwitcher in the same order, including the (Locale) ->
     * Unit callback, without changing any of them.
     */
    internal var languageSwitcher: @Composable (Boolean, LocaleData, LocaleData, Shape, (Locale) -> Unit) -> Unit =
        { enabled, _firstLanguage, _secondLanguage, _shape, _onLocaleChange ->
            LanguageSwitcher(enabled, _firstLanguage, _secondLanguage, _shape, _onLocaleChange)
        }

    /**
     * Takes no arguments and renders only Separator.
     */
    internal var separator: @Composable () -> Unit = {
        Separator()
    }
}
