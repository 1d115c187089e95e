/*
 * Pairs a widget id with the category items loaded for that widget.
 */
package com.welnolix.interactors.home

import com.welnolix.models.category.Item

data class WidgetsProducts(val widgetId : String, val products : List<Item>)
