/*
 * Keeps navigation controllers in a mutable map keyed by string, with no removal.
 */
package com.welnolix.feature.common.navigation_manager

import androidx.navigation.NavController

class NavigationManagerImpl : NavigationManager {

    val controllers: MutableMap<String, NavController> = mutableMapOf()

    override fun addNavigation(key: String, navController: NavController) {
        // Adding under a key that is already used replaces the earlier controller.
        controllers[key] = navController
    }

    /**
     * Returns null when no controller was added for the key.
     */
    override fun findNavController(key: String): NavController? = controllers[key]
}
