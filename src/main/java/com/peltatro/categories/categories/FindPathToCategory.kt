/*
 * Searches a category tree depth-first and returns the ids from the root down to the category with
 * targetId, or null when none matches.
 */
package com.peltatro.categories.categories

import com.welnolix.models.category.Category

fun findPathToCategory(
    root: Category?,
    targetId: Int,
    currentPath: List<Int> = emptyList()
): List<Int>? {
    if (root == null) return null
    val newPath = currentPath + root.id
    if (root.id == targetId) return newPath
    for (child in root.childrenData) {
        val result = findPathToCategory(child, targetId, newPath)
        // The first match in child order wins; for example, for 1→2→5 and a target of 5 the result
        // is [1, 2, 5].
        if (result != null) return result
    }
    return null
}
