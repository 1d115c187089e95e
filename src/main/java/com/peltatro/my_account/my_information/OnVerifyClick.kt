/*
 * Data-free event; being an object, every emission is one shared instance.
 */
package com.peltatro.my_account.my_information

import com.welnolix.arthas.view_model.Event

object OnVerifyClick : Event
