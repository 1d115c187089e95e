package com.welnolix.models

/**
 * Wraps the widget list; it has the same shape as SearchData.
 */
data class HomeData (
        val widgets: List<Widget>
)
