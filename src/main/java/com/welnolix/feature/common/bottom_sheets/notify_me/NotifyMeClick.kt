/*
 * Stateless singleton Event with no fields, so every dispatch shares one instance.
 */
package com.welnolix.feature.common.bottom_sheets.notify_me

import com.welnolix.arthas.view_model.Event

object NotifyMeClick : Event
