/*
 * An Event that carries the java.util.Locale for a locale change.
 */
package com.welnolix.on_boarding.on_boarding

import com.welnolix.arthas.view_model.Event
import java.util.Locale

data class OnLocaleChange(
    val locale: Locale,
) : Event
