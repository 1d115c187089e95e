/*
 * Returns the given index unchanged; for example, 3 maps to 3.
 */
package com.welnolix.on_boarding.on_boarding.ui

internal object IntIdentity : (Int) -> Int {
    override fun invoke(index: Int) = index
}
