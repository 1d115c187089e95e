package com.peltatro.web_view.blank_web_view

import com.welnolix.arthas.view_model.Event

/**
 * Event that makes BlankWebViewVM navigate again to its own screen.
 */
object ResetWebView : Event
