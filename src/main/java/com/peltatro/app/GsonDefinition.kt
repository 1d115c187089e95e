/*
 * Delegates Gson creation to provideGson, so this definition returns whatever configuration that
 * function builds.
 */
package com.peltatro.app

import com.google.gson.Gson
import com.welnolix.api.services.provideGson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GsonDefinition : Function2<Scope, ParametersHolder, Gson> {
    override fun invoke(scope: Scope, params: ParametersHolder): Gson {
        return provideGson()
    }
}
