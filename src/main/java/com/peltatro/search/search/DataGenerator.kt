package com.peltatro.search.search

import com.welnolix.compose.main_deal.components.OptionValues

/**
 * Each relatedIds entry matches an id in storageOptionValues; Starlight lists only 16 (128GB),
 * while Red lists all three.
 */
val colorOptionValues = mutableListOf(
    OptionValues(
        id = 10,
        value = "Red",
        color = "#980017",
        relatedIds = listOf(16, 17, 18),
        priceAddition = 5.0,
        priceAdditionLabel = "+KD5"
    ),
    OptionValues(
        id = 11,
        value = "Starlight",
        color = "#E0D9CF",
        relatedIds = listOf(16)
    ),
    OptionValues(
        id = 12,
        value = "Pink",
        color = "#F9DDD7",
        relatedIds = listOf(17, 18),
        priceAddition = 2.0,
        priceAdditionLabel = "+KD2"
    ),
    OptionValues(
        id = 122,
        value = "Blue",
        color = "#3C6E86",
        relatedIds = listOf(16, 18),
        priceAddition = 2.0,
        priceAdditionLabel = "+KD2"
    )
)

/**
 * Each priceAdditionLabel repeats its priceAddition as text, so change both together; 128GB has
 * neither.
 */
val storageOptionValues = mutableListOf(
    OptionValues(
        id = 16,
        value = "128GB"
    ),
    OptionValues(
        id = 17,
        value = "256GB",
        priceAddition = 100.0,
        priceAdditionLabel = "+KD100",
    ),
    OptionValues(
        id = 18,
        value = "512GB",
        priceAddition = 299.99,
        priceAdditionLabel = "+KD299.99",
    )
)

const val TYPE_EMPTY_SEARCH = "TYPE_EMPTY_SEARCH"

/**
 * This single entry has an empty value and carries only a price addition.
 */
val textOptionValue = mutableListOf(
    OptionValues(
        id = 20,
        value = "",
        priceAddition = 20.0,
        priceAdditionLabel = "+KD20",
    )
)
