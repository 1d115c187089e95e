/*
 * Maps a category exception to whatever its layout() extension builds.
 */
package com.peltatro.search.search

internal suspend fun SearchVM.categoryError(e: Exception) = e.layout()
