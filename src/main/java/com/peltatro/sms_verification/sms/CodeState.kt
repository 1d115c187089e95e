/*
 * State type that carries one code string and nothing else.
 */
package com.peltatro.sms_verification.sms

import com.welnolix.arthas.view_model.State

data class CodeState(
    val code: String
) : State
