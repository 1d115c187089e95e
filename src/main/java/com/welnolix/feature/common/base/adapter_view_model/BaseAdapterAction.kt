/*
 * Closed set of three kinds of change to an adapter item: add, remove and update.
 */
package com.welnolix.feature.common.base.adapter_view_model

sealed class BaseAdapterAction {
    object Add: BaseAdapterAction()
    object Remove: BaseAdapterAction()
    object Update: BaseAdapterAction()
}
