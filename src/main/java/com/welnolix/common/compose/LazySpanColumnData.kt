/*
 * Open base holding a string key and an integer span; subclasses may override both.
 */
package com.welnolix.common.compose

open class LazySpanColumnData(open val key: String, open val span: Int)
