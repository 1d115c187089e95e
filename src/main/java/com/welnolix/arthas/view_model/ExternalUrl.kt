/*
 * Internal Effect carrying one URL string, with equality by value as a data class.
 */
package com.welnolix.arthas.view_model

internal data class ExternalUrl(val url: String): Effect
