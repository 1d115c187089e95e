/*
 * A single shared Effect object with no data, so every use is the same instance.
 */
package com.welnolix.arthas.view_model

object OnRefresh : Effect
