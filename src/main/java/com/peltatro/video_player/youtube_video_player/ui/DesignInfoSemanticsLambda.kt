/*
 * A semantics block that stores the given DesignInfoProvider under DesignInfoDataKey on the node,
 * where semantics readers can retrieve it.
 */
package com.peltatro.video_player.youtube_video_player.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.DesignInfoDataKey

class DesignInfoSemanticsLambda(
  private val measurer: DesignInfoProvider
): (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(it: SemanticsPropertyReceiver) {
    it[DesignInfoDataKey] = measurer
  }
}
