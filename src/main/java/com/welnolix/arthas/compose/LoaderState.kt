/*
 * State wrapper carrying a single loading flag, compared by value.
 */
package com.welnolix.arthas.compose

import com.welnolix.arthas.view_model.State

data class LoaderState(val isLoading: Boolean) : State
