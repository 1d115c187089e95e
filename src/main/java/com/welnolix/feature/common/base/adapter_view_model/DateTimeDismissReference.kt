/*
 * A function object that forwards a picker's dismissal to the view model's onDateTimeDismiss.
 */
package com.welnolix.feature.common.base.adapter_view_model

internal class DateTimeDismissReference<VS : AdapterViewState>(
    private val receiver: BaseProductOptionViewModel<VS>
) : () -> Unit {
    override fun invoke() {
        receiver.onDateTimeDismiss()
    }
}
