/*
 * Resolves a CartInteractor from Koin each time it is invoked. If the component is a
 * KoinScopeComponent, its own scope is used; otherwise the root scope is used. The qualifier and
 * parameters are passed through to the lookup.
 */
@file:OptIn(KoinInternalApi::class)

package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.interactors.cart.CartInteractor
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CartInteractorInjection(
  private val component: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?
) : Function0<CartInteractor> {

  override fun invoke(): CartInteractor {
    // Koin's get throws if no matching definition exists in the chosen scope.
    return (if (component is KoinScopeComponent) {
      component.scope
    } else {
      component.getKoin().scopeRegistry.rootScope
    }).get<CartInteractor>(clazz = CartInteractor::class, qualifier, parameters)
  }
}
