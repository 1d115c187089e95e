/*
 * Loads the product whose sku is in the screen bundle and passes it to ItemConfigurableFlow, which
 * yields item-and-options pairs.
 */
package com.peltatro.single_product.single_product

import com.welnolix.models.category.ConfigurableProduct
import com.welnolix.models.category.Item
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf

@Suppress("ObjectLiteralToLambda")
internal fun SkuProductFlow(vm: SingleProductVM) =
  object : suspend () -> Flow<Pair<Item, ConfigurableProduct?>> {

    // EXTRA_SKU must be set and getProduct must return an item, because a null in either place
    // throws at the !!.
    override suspend operator fun invoke() =
      vm.screenBundle.getString("EXTRA_SKU")!!.let { sku ->
        flowOf(vm.interactor.getProduct(sku)!!).flatMapConcat(ItemConfigurableFlow(vm, sku))
      }
  }
