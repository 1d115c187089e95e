/*
 * An event carrying a URL string, compared by value as a data class.
 */
package com.peltatro.web_view.web_view

import com.welnolix.arthas.view_model.Event

data class OnOverrideUrl(val url: String) : Event
