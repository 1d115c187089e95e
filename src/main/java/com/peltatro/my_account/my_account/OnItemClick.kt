/*
 * Event carrying a clicked item's position; nothing here checks its range.
 */
package com.peltatro.my_account.my_account

import com.welnolix.arthas.view_model.Event

data class OnItemClick(val position: Int) : Event
