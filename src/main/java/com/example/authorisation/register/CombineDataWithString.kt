/*
 * Pairs a string with customer data, putting the string first.
 */
package com.example.authorisation.register

import com.welnolix.models.authorisation.CustomerData
import kotlin.Pair

class CombineDataWithString {
    operator fun invoke(
        data: CustomerData,
        s: String,
    ) = Pair(s, data)
}
