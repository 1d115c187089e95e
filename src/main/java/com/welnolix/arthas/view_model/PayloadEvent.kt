/*
 * An Event pairing a string key with a non-null value of any type.
 */
package com.welnolix.arthas.view_model

data class PayloadEvent(val key: String, val any: Any) : Event
