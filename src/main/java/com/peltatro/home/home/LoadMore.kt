/*
 * An event that carries the number of the page to load.
 */
package com.peltatro.home.home

import com.welnolix.arthas.view_model.Event

data class LoadMore(val loadingPage: Int) : Event
