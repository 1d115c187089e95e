/*
 * Event holding the search word after a text change.
 */
package com.peltatro.search.search

import com.welnolix.arthas.view_model.Event

data class OnTextChange(
    val searchWord: String
) : Event
