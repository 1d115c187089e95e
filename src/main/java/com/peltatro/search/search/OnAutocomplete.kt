/*
 * Event holding the search word used for autocomplete.
 */
package com.peltatro.search.search

import com.welnolix.arthas.view_model.Event

data class OnAutocomplete(
    val searchWord: String
) : Event
