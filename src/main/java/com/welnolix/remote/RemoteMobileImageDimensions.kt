/*
 * Pairs an integer height and width; no unit or range is enforced.
 */
package com.welnolix.remote

data class RemoteMobileImageDimensions(val height: Int, val width: Int)
