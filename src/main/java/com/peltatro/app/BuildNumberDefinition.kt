/*
 * Supplies Koin with a fixed BuildNumber and ignores the scope and the parameters.
 */
package com.peltatro.app

import com.welnolix.on_boarding.splash.BuildNumber
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BuildNumberDefinition : Function2<Scope, ParametersHolder, BuildNumber> {
    override fun invoke(module: Scope, params: ParametersHolder): BuildNumber {
        // RestInterfaceDefinition passes the same literal to HardUpdateInterceptor, so the two
        // values must change together.
        return BuildNumber(30504)
    }
}
