/*
 * Abstract view model base that adds an analytics manager to the common event view model, which is
 * built from a Bundle.
 */
package com.welnolix.feature.common.base.adapter_view_model

import android.os.Bundle

import com.welnolix.feature.common.managers.AnalyticsManager

import org.koin.core.component.inject

abstract class BaseAnalyticsViewModel<VS>(bundle: Bundle) : BaseCommonEventViewModel<VS>(bundle) {
    /**
     * Koin resolves this lazily on first access, so a missing definition fails at that point
     * rather than at construction.
     */
    val analyticsManager: AnalyticsManager by inject()
}
