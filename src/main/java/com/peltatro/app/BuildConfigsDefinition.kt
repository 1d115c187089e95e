package com.peltatro.app

import com.welnolix.feature.common.build_configs.BuildConfigs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BuildConfigsDefinition : Function2<Scope, ParametersHolder, BuildConfigs> {
    override fun invoke(module: Scope, params: ParametersHolder): BuildConfigs {
        // The shallow URL adds a "rest/" segment and equals the Retrofit base URL in
        // RestInterfaceDefinition, so keep both aligned.
        val baseApiURLShallow = "https://www.shop.example/rest/LANGUAGE_STUB/"
        val baseAPIURL = "https://www.shop.example/LANGUAGE_STUB/"

        return BuildConfigs(baseApiURLShallow = baseApiURLShallow, baseApiURL = baseAPIURL)
    }
}
