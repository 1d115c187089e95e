/*
 * Declares a closed set of two singleton actions, AddToCart and NoOp, so a when over Action can
 * cover every case.
 */
package com.welnolix.feature.common.managers

sealed class Action {
    object AddToCart: Action()
    object NoOp: Action()
}
