/*
 * Event requesting a date picker, carrying only a string key.
 */
package com.peltatro.my_account.my_information

import com.welnolix.arthas.view_model.Event

data class ShowDatePicker(val key: String) : Event
