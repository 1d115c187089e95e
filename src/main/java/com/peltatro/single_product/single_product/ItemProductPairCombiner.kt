/*
 * Supplies the combine transform that packs an Item and its possibly null ConfigurableProduct into
 * a Pair, with the item first.
 */
package com.peltatro.single_product.single_product

import com.welnolix.models.category.ConfigurableProduct
import com.welnolix.models.category.Item

@Suppress("ObjectLiteralToLambda")
internal fun ItemProductPairCombiner() =
  object : suspend (Item, ConfigurableProduct?) -> Pair<Item, ConfigurableProduct?> {
    override suspend operator fun invoke(t1: Item, t2: ConfigurableProduct?) = Pair(t1, t2)
  }
