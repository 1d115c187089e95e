/*
 * Wraps appModuleBlock and interactorModuleBlock into the two Koin modules appModule and
 * interactorModule.
 */
package com.peltatro.app

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * With createdAtStart false, singletons are built on first lookup.
 */
val appModule: Module = module(
    createdAtStart = false,
    moduleDeclaration = appModuleBlock
)

val interactorModule: Module = module(
    createdAtStart = false,
    moduleDeclaration = interactorModuleBlock
)
