/*
 * Event carrying the chosen Locale; equality compares the locale values.
 */
package com.peltatro.my_account.my_account

import com.welnolix.arthas.view_model.Event
import java.util.Locale

data class OnLocaleChange(val locale: Locale) : Event
