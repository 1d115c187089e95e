/*
 * Event holding the string key of a clicked category.
 */
package com.peltatro.search.search

import com.welnolix.arthas.view_model.Event

data class OnCategoryClick(
    val key: String
) : Event
