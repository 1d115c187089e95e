/*
 * Adapts CategoriesVM to a Bundle callback, passing each selected page's bundle to onPageSelected
 * unchanged.
 */
package com.peltatro.categories.categories.ui

import android.os.Bundle
import com.peltatro.categories.categories.CategoriesVM

/** On current page selected **/
internal class CategoriesPageSelected(private val viewModel: CategoriesVM) : (Bundle) -> Unit {

    override fun invoke(it: Bundle) {
        viewModel.onPageSelected(it)
    }

}
