/*
 * Event wrapping a NavigationWidgetClick; as a data class, equal clicks compare equal.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.navigation_widget.NavigationWidgetClick

data class CategoryNavigationClick(
    val clickData: NavigationWidgetClick
) : Event
