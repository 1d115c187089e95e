/*
 * Effect carrying the Locale to switch to.
 */
package com.welnolix.arthas.view_model

import java.util.Locale

data class ChangeLocale(val locale: Locale) : Effect
