/*
 * Groups a list of components under a layout name and a components-type string.
 */
package com.welnolix.models

data class Widget (
        val layout: String,
        val componentsType: String,
        val components: List<Component>
)
