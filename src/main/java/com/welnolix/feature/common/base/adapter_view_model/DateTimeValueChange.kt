/*
 * Adapts the view model's onValueChange to a four-argument function object that a picker state can
 * hold as its value-change callback.
 */
package com.welnolix.feature.common.base.adapter_view_model

class DateTimeValueChange<VS : AdapterViewState>(
    private val viewModel: BaseProductOptionViewModel<VS>
) : (Any, String, String, Any?) -> Unit
{
    // Arguments pass through unchanged, in order.
    override fun invoke(item: Any, key: String, childKey: String, value: Any?)
    {
        viewModel.onValueChange(
            item,
            key,
            childKey,
            value
        )
    }
}
