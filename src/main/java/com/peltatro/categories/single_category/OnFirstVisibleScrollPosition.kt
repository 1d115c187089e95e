/*
 * Event pairing a first-visible scroll position index with an Android Bundle.
 */
package com.peltatro.categories.single_category

import android.os.Bundle

import com.welnolix.arthas.view_model.Event

data class OnFirstVisibleScrollPosition(
    val position: Int,
    val bundle: Bundle
): Event
