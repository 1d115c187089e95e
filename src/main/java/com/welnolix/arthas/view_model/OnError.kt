/*
 * Bundles an error as an Error subtype: the throwable, how it is to be handled, and optional
 * filter, logout-popup, skip-display and pager-position settings.
 */
package com.welnolix.arthas.view_model

import com.welnolix.error_handler.baseErrorHandler
import com.welnolix.error_handler.models.Hexa

/**
 * The default handlingFunction ignores its argument and passes this instance's own throwable to
 * baseErrorHandler.
 */
data class OnError(
    val errorHandlingType: Type,

    val throwable: Throwable?,

    val handlingFunction: (Throwable?) -> Hexa<Int, Any, Int, Int, Int, String>
    = {
        baseErrorHandler(throwable)
    },

    val errorFilter: ErrorFilter? = null,

    val showLogoutPopUp: Boolean = false,

    val skipErrorShowing: Boolean = false,

    val pagerItemError: PagerItemError? = null,
) : Error()
