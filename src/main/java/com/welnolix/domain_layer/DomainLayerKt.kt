/*
 * Converts the remote home-screen response into domain models. It keeps the widget, component and
 * product nesting and order, derives each component's image aspect ratio and prefixes product
 * prices with a currency label.
 */
@file:JvmName("DomainLayerKt")

package com.welnolix.domain_layer

import com.welnolix.models.Component
import com.welnolix.models.HomeData
import com.welnolix.models.Product
import com.welnolix.models.Widget
import com.welnolix.remote.RemoteComponent
import com.welnolix.remote.RemoteHomeData
import com.welnolix.remote.RemoteProduct

/**
 * Aspect ratio is width divided by height when a height is present, counting a missing width as 1,
 * so width 300 and height 150 give 2.0. With no height it becomes 1 divided by the width, so width
 * 4 gives 0.25, and no dimensions at all give 1.0.
 */
fun mapHomeData(data: RemoteHomeData): HomeData {
    return HomeData(data.widgets.map{
        // Layout and component type pass through unchanged. Price and special price gain a "KD"
        // prefix by plain string concatenation, with no number formatting.
        Widget(
            it.layout,
            it.components_type,
            it.components.map{ component: RemoteComponent ->
                Component(
                    id = component.component_id.toLong(),
                    type = component.type,
                    title = component.title,
                    subtitle = component.subtitle,
                    image = component.image,
                    linkResourceId = component.link_resource_id,
                    aspectRatio = component.image_dimensions?.height?.toFloat()?.let { h -> (component.image_dimensions?.width?.toFloat() ?: 1f) / h }
                        ?: (1 / (component.image_dimensions?.width?.toFloat() ?: 1f)),
                    products = component.products.map { product: RemoteProduct ->
                        Product(
                            id = product.id.toLong(),
                            name = product.name,
                            discount = product.discount,
                            image = product.image,
                            price = "KD"+product.price,
                            specialPrice = "KD"+product.special_price
                        )
                    }
                )
            }
        )
    })
}
