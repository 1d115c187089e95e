package com.welnolix.compose.product_slider

import com.welnolix.compose.R

/**
 * Title row of a slider. A null label hides the row. buttonText is a string resource id or a
 * String; categoryId is the category that the button opens.
 */
data class Header(
    val label: String?,
    val buttonText: Any = R.string.see_all,
    val categoryId: Int,
)
