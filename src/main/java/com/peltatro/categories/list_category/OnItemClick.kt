/*
 * Event that carries the string key of a clicked list item.
 */
package com.peltatro.categories.list_category

import com.welnolix.arthas.view_model.Event

data class OnItemClick(val key: String) : Event
