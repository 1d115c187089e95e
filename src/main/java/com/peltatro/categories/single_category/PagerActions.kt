/*
 * Event carrying a single Boolean flag, isBlocked, for pager actions.
 */
package com.peltatro.categories.single_category

import com.welnolix.arthas.view_model.Event

data class PagerActions(
    val isBlocked: Boolean
): Event
