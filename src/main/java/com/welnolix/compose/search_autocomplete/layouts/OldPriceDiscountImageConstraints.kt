package com.welnolix.compose.search_autocomplete.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.product_slider.ProductItem

/**
 * Positions a view after the "old price" label, up to the discount badge's end,
 * and aligns it vertically with the image's bottom edge.
 *
 * The view is only given a start margin if `oldPrice` is non-empty.
 *
 * @param item is needed to conditionally apply margin if `item.oldPrice` exists.
 */
internal class OldPriceDiscountImageConstraints(
    private val oldPriceRef: ConstrainedLayoutReference,
    private val item: ProductItem,
    private val discountRef: ConstrainedLayoutReference,
    private val imageRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * item is fixed at construction, so each product needs its own instance for the margin to
     * follow its oldPrice.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        // An empty oldPrice drops the 16dp gap, so the view starts right at oldPriceRef's end.
        constrainAs.start.linkTo(oldPriceRef.end, margin = if (item.oldPrice.isNotEmpty()) 16.dp else 0.dp)
        constrainAs.end.linkTo(discountRef.end, margin = 8.dp)
        constrainAs.bottom.linkTo(imageRef.bottom)
        // Non-empty old price, oldPriceRef end 150dp, discount end 300dp: width is 300 - 150 - 16
        // - 8 = 126dp.
        constrainAs.width = Dimension.fillToConstraints
    }
}
