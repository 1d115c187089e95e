/*
 * Singleton Event with no payload, asking for customer data to be refreshed.
 */
package com.peltatro.my_account.my_account

import com.welnolix.arthas.view_model.Event

object RefreshCustomerData : Event
