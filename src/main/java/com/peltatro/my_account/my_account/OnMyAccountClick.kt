/*
 * Singleton Event with no payload, sent for a my-account click.
 */
package com.peltatro.my_account.my_account

import com.welnolix.arthas.view_model.Event

object OnMyAccountClick : Event
