/*
 * Registers BottomNavigationVM as a factory, so each injection builds a new one from the bundle it
 * is given.
 */
package com.peltatro.app.di

import com.welnolix.arthas.extensions.getBundle
import com.peltatro.app.bottom_navigation.BottomNavigationVM
import org.koin.dsl.module

val appModuleDi = module {
   factory { BottomNavigationVM(it.getBundle()) }
}
