/*
 * Creates the time format helper by passing the Koin Android context to TimeFormatHelperImpl;
 * androidContext() throws if Koin was started without a context.
 */
package com.peltatro.app

import com.welnolix.common.helper.TimeFormatHelper
import com.welnolix.common.helper.TimeFormatHelperImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TimeFormatHelperDefinition : Function2<Scope, ParametersHolder, TimeFormatHelper> {
    override fun invoke(scope: Scope, params: ParametersHolder): TimeFormatHelper {
        return TimeFormatHelperImpl(
            scope.androidContext()
        )
    }
}
