/*
 * Category id, page size and sort string for a category product query.
 */
package com.welnolix.interactors.home

data class CategoryRequest(val categoryId : Int, val pageSize : Int, val sort : String)
