/*
 * Pairs a Bundle with a visibility flag that defaults to hidden, without implementing State.
 */
package com.peltatro.categories.categories

import android.os.Bundle

data class SingleParentScreen(
    val isVisible: Boolean = false,
    val bundle: Bundle,
)
