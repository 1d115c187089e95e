/*
 * Declares a registry that stores and finds navigation controllers by string key.
 */
package com.welnolix.feature.common.navigation_manager

import androidx.navigation.NavController

interface NavigationManager {

    fun findNavController(key: String): NavController?

    fun addNavigation(key: String, navController: NavController)
}
