/*
 * Closed set of singleton actions: refresh, logout and a do-nothing placeholder.
 */
package com.welnolix.arthas.view_model

sealed class Actions {
    object Refresh : Actions()

    object Logout : Actions()

    object NoOp : Actions()
}
