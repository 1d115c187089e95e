/*
 * Immutable screen state for the help sheet: title, contacts and button visibility flags.
 */
package com.welnolix.feature.common.bottom_sheets.need_help

import com.welnolix.compose.need_help.ContactItem

data class NeedHelpState(
    val isCloseVisible: Boolean = true,
    val isSaveVisible: Boolean = true,
    val title: String,
    val contactItems: List<ContactItem>
)
