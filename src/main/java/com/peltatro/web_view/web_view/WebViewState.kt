/*
 * Immutable screen state holding the toolbar item, a URL and base URL, four URL lists, request
 * headers and a flag for opening links externally, all compared by value.
 */
package com.peltatro.web_view.web_view

import com.welnolix.arthas.view_model.State
import com.peltatro.web_view.web_view.ui.WebViewToolBarItem

data class WebViewState(
    val toolbarItem: WebViewToolBarItem,
    val url: String,
    val baseUrl: String,
    val interceptOverrideUrl: List<String>,
    val overrideUrl: List<String>,
    val overridePostUrl: List<String>,
    val overrideFinishedUrl: List<String>,
    val headers: Map<String, String>,
    val openLinksExternally: Boolean,
) : State
