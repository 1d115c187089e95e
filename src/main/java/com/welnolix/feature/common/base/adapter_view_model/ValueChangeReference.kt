/*
 * A function object used as a picker's onValueChange. It passes key, child key, value and payload
 * unchanged to the view model's onValueChange.
 */
package com.welnolix.feature.common.base.adapter_view_model

internal class ValueChangeReference<VS : AdapterViewState>(
    private val receiver: BaseProductOptionViewModel<VS>
) : (Any, String, String, Any?) -> Unit {

   override fun invoke(
        key: Any,
        childKey: String,
        value: String,
        payload: Any?
    ) {
        receiver.onValueChange(key, childKey, value, payload)
    }
}
