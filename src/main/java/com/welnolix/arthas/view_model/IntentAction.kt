/*
 * Effect describing an Android intent; only intentAction and titleId must be given, flag defaults
 * to INIT_FLAG, and params is a mutable list.
 */
package com.welnolix.arthas.view_model

import android.net.Uri

data class IntentAction(
    val intentAction: String,
    val type: String = "",
    val requestCode: Int = -1,
    val titleId: String,
    val flag: Int = INIT_FLAG,
    val data: Uri? = null,
    val packageName: String = "",
    val params: MutableList<Pair<String, String>> = mutableListOf()
) : Effect
