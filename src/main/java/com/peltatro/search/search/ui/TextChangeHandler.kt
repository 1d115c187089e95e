/*
 * Text-change callback that passes each new query string to the view model.
 */
package com.peltatro.search.search.ui

import com.peltatro.search.search.SearchVM

internal class TextChangeHandler(
    private val viewModel: SearchVM,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onTextChange(text)
    }
}
