/*
 * Exposes the Resources of the Android context registered with Koin, so classes can inject
 * Resources directly; androidContext() throws if Koin was started without one.
 */
package com.peltatro.app

import android.content.res.Resources
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppResourcesDefinition : Function2<Scope, ParametersHolder, Resources> {
    override fun invoke(scope: Scope, params: ParametersHolder): Resources {
        return scope.androidContext().resources
    }
}
