/*
 * Error display as a State: by default hidden with its image shown, and only the two visibility
 * flags can change in place.
 */
package com.welnolix.arthas.view_model

data class ErrorState(
    var isVisible: Boolean = false,
    var isImageVisible: Boolean = true,
    val title: String = "",
    val description: String = "",
    val buttonText: String = "",
    val drawableId: Int = -1,
    val pagerItemError: PagerItemError? = null,
    val onBackPressClick: (() -> Unit)? = null,
):State
