/*
 * Carries one item record, keeping the total and reminder date as strings.
 */
package com.welnolix.remote

data class RemoteItem(
    val entity_id: String,
    val grand_total: String,
    val name: String,
    val next_reminder_date: String,
    val repeat: String)
