/*
 * Holds the bottom navigation screen state: one string that defaults to empty.
 */
package com.peltatro.app.bottom_navigation

data class BottomNavigationState(
    val dump:String = ""
)
