/*
 * A closed set of singleton cases selecting no, bottom or main navigation.
 */
package com.welnolix.arthas.compose

sealed class NavControllerType {
    object NoOp : NavControllerType()
    object Bottom : NavControllerType()
    object Main : NavControllerType()
}
