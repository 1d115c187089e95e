/*
 * Holds one integer position, used by OnError's optional pagerItemError field.
 */
package com.welnolix.arthas.view_model

data class PagerItemError(val position: Int)
