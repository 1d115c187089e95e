/*
 * Stateless function object that maps a configurable option value to its attributeId.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.compose.single_product_widget.ConfigurableOptionValue

object AttributeIdSelector : (ConfigurableOptionValue) -> CharSequence
{
    override fun invoke(option: ConfigurableOptionValue): CharSequence {
        return option.attributeId
    }

}
