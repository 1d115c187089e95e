/*
 * Data-free singleton event, so one shared instance serves every dispatch.
 */
package com.peltatro.sms_verification.sms

import com.welnolix.arthas.view_model.Event

object OnResendClick : Event
