/*
 * Event reporting, as a Boolean, whether scrolling is in progress.
 */
package com.peltatro.search.search

import com.welnolix.arthas.view_model.Event

data class ScrollInProgress(
    val inProgress: Boolean
) : Event
