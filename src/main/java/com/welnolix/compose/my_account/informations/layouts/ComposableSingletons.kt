/*
 * Keeps three composable lambdas as vals in nested objects, so each is built once and can be
 * passed around as a fixed value. Each one only forwards its arguments to Labels, Separator or
 * ResourceImage.
 */
package com.welnolix.compose.my_account.informations.layouts

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import com.welnolix.compose.my_account.header.components.ResourceImage
import com.welnolix.compose.my_account.informations.components.Labels
import com.welnolix.compose.my_account.language_switcher.components.Separator

internal object ComposableSingletonsLayouts {

  object LayoutsKt {
    /**
     * Only the text is forwarded, so Labels falls back to its default onBackground color.
     */
    internal val label: @Composable (label: String) -> Unit =
      { label ->
        Labels(
          label,
        )
      }

    internal val separator: @Composable () -> Unit =
      {
        Separator()
      }

    internal val image: @Composable (resourceId: Int, tint: ColorFilter?) -> Unit =
      { resourceId, tint ->
        ResourceImage(
          resourceId,
          tint,
        )
      }

  }
}
