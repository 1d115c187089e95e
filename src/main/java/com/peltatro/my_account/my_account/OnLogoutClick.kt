/*
 * Singleton Event with no payload, sent for a logout click.
 */
package com.peltatro.my_account.my_account

import com.welnolix.arthas.view_model.Event

object OnLogoutClick : Event
