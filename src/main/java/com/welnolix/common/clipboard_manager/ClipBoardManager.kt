/*
 * Contract for copying a text string; implementations decide where it goes.
 */
package com.welnolix.common.clipboard_manager

interface ClipBoardManager {
    fun copy(text: String)
}
