package com.welnolix.arthas.view_model

/**
 * Empty marker supertype that State extends, so states share one type.
 */
interface StateOrEffect
