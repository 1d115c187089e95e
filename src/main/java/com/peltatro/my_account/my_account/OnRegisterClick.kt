/*
 * Singleton Event with no payload, sent for a register click.
 */
package com.peltatro.my_account.my_account

import com.welnolix.arthas.view_model.Event

object OnRegisterClick : Event
