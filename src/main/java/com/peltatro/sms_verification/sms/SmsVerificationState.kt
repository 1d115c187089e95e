/*
 * Immutable state that bundles a toolbar item, four text strings, a code length and the current
 * code.
 */
package com.peltatro.sms_verification.sms

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.toolbar.BaseToolbarItem

data class SmsVerificationState(
    val toolbarItem: BaseToolbarItem,
    val title: String,
    val subtitle: String,
    val verifyButton: String,
    val resendButton: String,
    val codeLength: Int,
    val code: String
) : State
