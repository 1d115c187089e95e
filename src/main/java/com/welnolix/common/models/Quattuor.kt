package com.welnolix.common.models

/**
 * Quattuor is a class that contains four elements.
 */
class Quattuor<out F, out S, out T, out Q>(val first: F?, val second: S?, val third: T?, val fourth: Q?)
