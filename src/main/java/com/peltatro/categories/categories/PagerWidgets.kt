/*
 * Wraps pager data as a State value of its own.
 */
package com.peltatro.categories.categories

import com.welnolix.arthas.view_model.State
import com.welnolix.common.compose.pager.PagerData

data class PagerWidgets(
    val pagerData: PagerData
): State
