package com.welnolix.arthas.view_model

/**
 * A single shared Event object with no data, so every use refers to one instance.
 */
object OnBackPress : Event
