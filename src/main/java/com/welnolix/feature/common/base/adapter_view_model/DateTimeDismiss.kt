/*
 * Wraps the view model's onDateTimeDismiss as a no-argument callback for pickers.
 */
package com.welnolix.feature.common.base.adapter_view_model

class DateTimeDismiss<VS : AdapterViewState>(
    private val viewModel: BaseProductOptionViewModel<VS>
) : () -> Unit
{
    override fun invoke()
    {
        viewModel.onDateTimeDismiss()
    }

}
