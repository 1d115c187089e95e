/*
 * Event that carries a deep link target into the bottom navigation view model.
 */
package com.peltatro.app.bottom_navigation

import com.welnolix.arthas.view_model.Event
import com.welnolix.common.deep_link.NavigateItem

data class OnDeepLinkReceive(val item: NavigateItem):Event
