/*
 * State holding one flag that reports whether pull-to-refresh loading is active.
 */
package com.peltatro.categories.single_category

import com.welnolix.arthas.view_model.State

data class PullToRefreshState(
    val isLoading: Boolean
) : State
