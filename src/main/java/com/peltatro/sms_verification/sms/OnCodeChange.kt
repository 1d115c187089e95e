/*
 * Event that carries a replacement code string to the view model.
 */
package com.peltatro.sms_verification.sms

import com.welnolix.arthas.view_model.Event

data class OnCodeChange(
    val code: String
) : Event
