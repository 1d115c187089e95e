/*
 * A Koin qualifier whose equality and text come only from key, while value stays fixed.
 */
package com.welnolix.arthas.di

import org.koin.core.qualifier.Qualifier

data class ViewModelKeyQualifier(val key: String) : Qualifier {
    override val value: String = "QualifierName"

    override fun toString() = key
}
