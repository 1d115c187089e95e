/*
 * Declares INIT_FLAG, the compile-time constant that IntentAction uses as its default flag.
 */
package com.welnolix.arthas.view_model

const val INIT_FLAG = -100441
