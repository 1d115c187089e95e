/*
 * A state that carries only whether a pull-to-refresh load is running.
 */
package com.peltatro.home.home

import com.welnolix.arthas.view_model.State

data class PullToRefreshState(val isLoading: Boolean) : State
