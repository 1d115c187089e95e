@file:JvmName("ViewModelTestKt")

package com.welnolix.test.base

// Builds a list of [size] fresh instances of T, each made through its no-arg constructor.
inline fun <reified T> hollowList(size: Int): List<T> {
    val list = ArrayList<T>()
    for (i in 0 until size) {
        val javaClass = T::class.java
        // Throws when T has no accessible no-arg constructor.
        val newInstance = javaClass.newInstance()
        list.add(newInstance)
    }
    return list
}
