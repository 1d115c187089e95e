/*
 * Pairs a loaded Item with the configurable options the view model looks up by the item's typeId
 * and the sku.
 */
package com.peltatro.single_product.single_product

import com.welnolix.models.category.ConfigurableProduct
import com.welnolix.models.category.Item
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

@Suppress("ObjectLiteralToLambda")
internal fun ItemConfigurableFlow(vm: SingleProductVM, sku: String) =
  object : suspend (Item) -> Flow<Pair<Item, ConfigurableProduct?>> {
    // The single item is paired again with each option value the option flow emits.
    override suspend operator fun invoke(item: Item) =
      flowOf(item).combine(
        vm.getConfigurableOptionObservable(item.typeId, sku),
        ItemProductPairCombiner()
      )
  }
