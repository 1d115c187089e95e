/*
 * Helpers for passing a key to Koin-built view models through a Bundle stored under VM_KEY.
 */
package com.welnolix.arthas.extensions

import android.os.Bundle
import androidx.lifecycle.ViewModel
import org.koin.core.definition.Definition
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

const val VM_KEY = "VM_KEY"

fun getBundle(key: String) = Bundle().apply {
    putString(VM_KEY, key)
}

/**
 * Returns the first Bundle among the parameters, or a new empty Bundle when there is none.
 */
fun ParametersHolder.getBundle(): Bundle {
    if(this.values.isNotEmpty()) {
        this.values.forEach {
            if(it is Bundle) return it
        }
    }
    return Bundle()
}

/**
 * shortcut for loading view model from koin
 */
inline fun <reified T : ViewModel> Module.keyViewModel(
    qualifier: Qualifier = named("QualifierName"),
    noinline definition: Definition<T>
): Pair<Module, InstanceFactory<T>> {
    // Registers a factory, so each request builds a new instance; the default name matches
    // ViewModelKeyQualifier's value.
    return factory(
        qualifier = qualifier,
        definition = definition
    )
}
