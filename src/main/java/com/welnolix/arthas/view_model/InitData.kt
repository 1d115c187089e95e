/*
 * An Event with no fields, declared as an object, so every use shares one instance.
 */
package com.welnolix.arthas.view_model

internal object InitData: Event
