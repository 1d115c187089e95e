/*
 * Effect asking the receiver to play an animation resource.
 */
package com.welnolix.feature.common.animation

import com.welnolix.arthas.view_model.Effect

data class PlayAnimation(val res: Int, val duration: Long = 4800) : Effect
