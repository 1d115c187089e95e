/*
 * Widget type and layout identifier strings. The configurable slider layout reuses its type
 * string, so changing that type also changes the layout.
 */
package com.welnolix.compose.constants

const val TYPE_CONFIGURABLE_SLIDER = "configurableslider"
const val TYPE_FEATURED_CATEGORIES = "featuredcategories"
const val TYPE_IMAGE_WITH_TEXT = "imagewithtext"
const val TYPE_SQUARE_IMAGE_WITH_TEXT = "squareimagewithtext"

const val LAYOUT_CONFIGURABLE_SLIDER = TYPE_CONFIGURABLE_SLIDER
const val LAYOUT_ONE_COLUMN = "onecol"
const val LAYOUT_SLIDER = "slider"
const val LAYOUT_SQUARE_SLIDER = "squareslider"
