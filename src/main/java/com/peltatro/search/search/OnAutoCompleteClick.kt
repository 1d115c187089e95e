package com.peltatro.search.search

import com.welnolix.arthas.view_model.Event

/**
 * Event
 * @param position item index of list
 * */
data class OnAutoCompleteClick(
    val position: Int
) : Event
