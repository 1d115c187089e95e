/*
 * Wraps a single toolbar item as a State value.
 */
package com.peltatro.categories.categories

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.toolbar.BaseToolbarItem

data class Toolbar(
    val item: BaseToolbarItem
) : State
