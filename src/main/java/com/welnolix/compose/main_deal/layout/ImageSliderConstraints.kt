/*
 * Pins a composable to the bottom-end corner of the slider reference, 16dp in from its end. The
 * bottom gap grows when the slider data holds items. No width, start or top link is set, so the
 * element keeps its own size.
 */
package com.welnolix.compose.main_deal.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.welnolix.compose.main_deal.components.ImageSliderData

/**
 * 约束 - 轮播图组件
 *
 * @param imageSliderRef - 轮播图组件引用
 * @param itemSliderData - 轮播图数据
 */
class ImageSliderConstraints(
    private val imageSliderRef: ConstrainedLayoutReference,
    private val itemSliderData: ImageSliderData
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.run {

            val buttonGuidelineStart = 16.dp
            // Empty items give 16dp; any items give 16 + 100 = 116dp, lifting the element higher
            // above the slider's bottom.
            val buttonBottomGuideline = 16.dp + if (itemSliderData.items.isEmpty()) 0.dp else 100.dp

            end.linkTo(imageSliderRef.end, margin = buttonGuidelineStart)
            bottom.linkTo(imageSliderRef.bottom, margin = buttonBottomGuideline)

        }
    }
}
