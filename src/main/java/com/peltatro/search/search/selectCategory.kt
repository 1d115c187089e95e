/*
 * Stores the category before sending an empty OnAutocomplete event, so the event's handling sees
 * it.
 */
package com.peltatro.search.search

import com.welnolix.models.category.Category
import kotlinx.coroutines.channels.trySendBlocking

internal suspend fun SearchVM.selectCategory(category: Category?) {
    this.category = category
    eventChannel.trySendBlocking(OnAutocomplete(""))
}
