/*
 * An Event naming a screen by string, with Actions.Refresh as its default action.
 */
package com.welnolix.arthas.view_model

data class RefreshScreen(
    val screen: String, val actions: Actions = Actions.Refresh
) : Event
