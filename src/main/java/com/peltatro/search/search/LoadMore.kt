/*
 * Event with a page number and string params, empty by default.
 */
package com.peltatro.search.search

import com.welnolix.arthas.view_model.Event

data class LoadMore(
    val loadingPage: Int,
    val params: MutableMap<String, String> = mutableMapOf()
) : Event
