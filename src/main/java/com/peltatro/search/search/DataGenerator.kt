package com.peltatro.search.search

import com.welnolix.compose.main_deal.components.OptionValues

/**
 * Each linkedTo entry matches an id in storageOptionValues; Starlight lists only 16 (128GB),
 * while Red lists all three.
 */
val colorOptionValues = mutableListOf(
    OptionValues(
        id = 10,
        value = "Red",
        colorHash = "#980017",
        linkedTo = listOf(16, 17, 18),
        price = 5.0,
        displayPrice = "+KD5"
    ),
    OptionValues(
        id = 11,
        value = "Starlight",
        colorHash = "#E0D9CF",
        linkedTo = listOf(16)
    ),
    OptionValues(
        id = 12,
        value = "Pink",
        colorHash = "#F9DDD7",
        linkedTo = listOf(17, 18),
        price = 2.0,
        displayPrice = "+KD2"
    ),
    OptionValues(
        id = 122,
        value = "Blue",
        colorHash = "#3C6E86",
        linkedTo = listOf(16, 18),
        price = 2.0,
        displayPrice = "+KD2"
    )
)

/**
 * Each displayPrice repeats its price as text, so change both together; 128GB has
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
        price = 100.0,
        displayPrice = "+KD100",
    ),
    OptionValues(
        id = 18,
        value = "512GB",
        price = 299.99,
        displayPrice = "+KD299.99",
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
        price = 20.0,
        displayPrice = "+KD20",
    )
)
