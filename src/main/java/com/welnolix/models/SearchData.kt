/*
 * Search results as a list of widgets, the same shape HomeData uses.
 */
package com.welnolix.models

class SearchData(
        val widgets: List<Widget>
)
