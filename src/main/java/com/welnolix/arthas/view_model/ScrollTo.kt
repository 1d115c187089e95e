/*
 * An Effect holding a target integer position and the name of the visible screen.
 */
package com.welnolix.arthas.view_model

data class ScrollTo(val position: Int, val currentVisibleScreen: String) : Effect
