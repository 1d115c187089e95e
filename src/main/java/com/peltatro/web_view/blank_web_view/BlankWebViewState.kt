/*
 * Holds the page address and request headers that the blank web view screen loads.
 */
package com.peltatro.web_view.blank_web_view

import com.welnolix.arthas.view_model.State

data class BlankWebViewState(
    val url: String,
    val headers: Map<String, String>,
) : State
