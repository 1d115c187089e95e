/*
 * Describes an empty-list screen as a State: text, image, optional button and its click action.
 */
package com.welnolix.arthas.compose

import com.welnolix.arthas.R
import com.welnolix.arthas.view_model.State

/**
 * Text fields are typed Any and default to string resource ids; position defaults to -1.
 */
data class EmptyState(
    val isVisible: Boolean = false,
    val title: Any = R.string.empty_list_title,
    val description: Any = R.string.empty_description,
    val drawableId: Int = com.welnolix.error_handler.R.drawable.ic_error_server,
    val isImageVisible: Boolean = true,
    val isButtonVisible: Boolean = false,
    val buttonText: Any? = null,
    val buttonImageId: Int? = null,
    val onButtonClick: () -> Unit = {},
    val position: Int = -1,
) : State
