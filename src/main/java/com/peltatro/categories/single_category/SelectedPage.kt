/*
 * Event that wraps only an Android Bundle for a selected page.
 */
package com.peltatro.categories.single_category

import android.os.Bundle

import com.welnolix.arthas.view_model.Event

data class SelectedPage(
    val bundle: Bundle
): Event
