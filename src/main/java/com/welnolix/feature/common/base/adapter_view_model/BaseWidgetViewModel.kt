/*
 * Abstract base that adds nothing and passes its Bundle straight to BaseFormAdapterViewModel.
 */
package com.welnolix.feature.common.base.adapter_view_model

import android.os.Bundle

abstract class BaseWidgetViewModel<VS : AdapterViewState>(
    bundle: Bundle
) : BaseFormAdapterViewModel<VS>(bundle)
