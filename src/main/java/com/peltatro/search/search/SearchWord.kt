/*
 * Immutable State pairing the entered search text with whether clearing is shown.
 */
package com.peltatro.search.search

import com.welnolix.arthas.view_model.State

data class SearchWord(
    val searchWord: String,
    val isClearVisible: Boolean
) : State
