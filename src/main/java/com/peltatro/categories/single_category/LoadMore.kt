/*
 * Event carrying the page number to load, plus request parameters that default to a new empty
 * mutable map per instance.
 */
package com.peltatro.categories.single_category

import com.welnolix.arthas.view_model.Event

data class LoadMore(
    val loadingPage: Int,
    val params: MutableMap<String, String> = mutableMapOf()
): Event
