/*
 * Draws one tappable row of a sort list and builds two preset sort sheets. SortItemRow shows a
 * radio icon, picked from item.isSelected, beside a one-line label, and reports its own index
 * through onClick when the row is tapped. It holds no selection state, so the caller must update
 * isSelected and recompose. Both builder functions read localized strings from Resources and
 * return a SortDataBottomSheet with the same five unselected entries in the same order: position,
 * price up and down, name up and down. They differ only in each entry's query parameters and in
 * the default position direction.
 */
package com.welnolix.compose.sort.bottom_sheets.layout

import android.content.res.Resources
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.sort.SortDataBottomSheet
import com.welnolix.compose.sort.SortItem

/**
 * A tap anywhere in the 27dp-high row calls onClick with this row's index. The row never changes
 * item.isSelected itself, so the checked icon only moves after the caller supplies updated items.
 */
@Composable
fun SortItemRow(
    index: Int,
    item: SortItem,
    onClick: (Int) -> Unit,
) {
    // Click callback bound to this row's index, recreated only when its inputs change.
    val onClick = remember(onClick, index) { { onClick(index) } }
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(27.dp)
            .clickable(onClick = onClick)
    ) {
        val (root) = createRefs()
        // The inner layout fills the outer one and is linked to all four of its edges. The icon
        // and label, each centered vertically, therefore sit in the middle of the fixed row
        // height.
        ConstraintLayout(modifier = Modifier
            .fillMaxSize()
            .constrainAs(root) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }) {
            val (txtLabel, imgIcon) = createRefs()
            // The icon depends only on this item's flag. If a caller marks two items as selected,
            // both rows show a checked radio.
            val icon = if (item.isSelected) {
                R.drawable.ic_radio_button_checked
            } else {
                R.drawable.ic_radio_button_unchecked
            }
            Image(painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp)
                    .constrainAs(imgIcon) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // The 24dp icon is inset 16dp from the start edge, leaving 1.5dp above and
                        // below it inside the 27dp row.
                        start.linkTo(parent.start, margin = 16.dp)
                    }
            )
            Text(text = item.label,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.constrainAs(txtLabel) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(imgIcon.end, margin = 8.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    // With fillToConstraints, the label's width is the span between the icon's end
                    // plus 8dp and the parent's end minus 16dp. A long label is then cut to one
                    // ellipsized line instead of running past the row edge.
                    width = Dimension.fillToConstraints
                },
                color = MaterialTheme.colors.onBackground)
        }
    }
}

/**
 * Builds the sheet whose entries send their sort as a single bracketed sort order at index 0. Each
 * entry carries a field name and an "asc" or "desc" direction.
 */
fun createBaseSortDataBottomSheet(
    resources: Resources,
): SortDataBottomSheet {
    val title = resources.getString(R.string.sort)

    // The default entry sorts by position ascending. It uses the same position string for both
    // label and shortLabel, and it starts unselected like the rest.
    val defaultSort = SortItem(
        key = "positionASC",
        label = resources.getString(R.string.position),
        shortLabel = resources.getString(R.string.position),
        icon = R.drawable.ic_featured,
        isSelected = false,
        searchParams = mutableMapOf(
            Pair("searchCriteria[sortOrders][0][field]", "position"),
            Pair("searchCriteria[sortOrders][0][direction]", "asc"),
        ),
    )

    // The ascending and descending entries for a field share shortLabel and differ only in
    // label, icon, key and direction.
    val sortPriceASC = SortItem(
        key = "priceASC",
        label = resources.getString(R.string.price_l_h),
        shortLabel = resources.getString(R.string.price),
        icon = R.drawable.ic_round_arrow_upward,
        isSelected = false,
        searchParams = mutableMapOf(
            Pair("searchCriteria[sortOrders][0][field]", "price"),
            Pair("searchCriteria[sortOrders][0][direction]", "asc"),
        ),
    )

    val sortPriceDESC = SortItem(
        key = "priceDESC",
        label = resources.getString(R.string.price_h_l),
        shortLabel = resources.getString(R.string.price),
        icon = R.drawable.ic_round_arrow_downward,
        isSelected = false,
        searchParams = mutableMapOf(
            Pair("searchCriteria[sortOrders][0][field]", "price"),
            Pair("searchCriteria[sortOrders][0][direction]", "desc"),
        ),
    )

    val sortNameASC = SortItem(
        key = "nameASC",
        label = resources.getString(R.string.name_a_z),
        shortLabel = resources.getString(R.string.name),
        icon = R.drawable.ic_round_arrow_upward,
        isSelected = false,
        searchParams = mutableMapOf(
            Pair("searchCriteria[sortOrders][0][field]", "name"),
            Pair("searchCriteria[sortOrders][0][direction]", "asc"),
        ),
    )

    val sortNameDESC = SortItem(
        key = "nameDESC",
        label = resources.getString(R.string.name_z_a),
        shortLabel = resources.getString(R.string.name),
        icon = R.drawable.ic_round_arrow_downward,
        isSelected = false,
        searchParams = mutableMapOf(
            Pair("searchCriteria[sortOrders][0][field]", "name"),
            Pair("searchCriteria[sortOrders][0][direction]", "desc"),
        ),
    )

    // List order is the order the rows are shown in, and each row's index in SortItemRow is its
    // position here. No entry is selected, so the caller must set the initial selection.
    val listItem = listOf(
        defaultSort,
        sortPriceASC,
        sortPriceDESC,
        sortNameASC,
        sortNameDESC,
    )

    return SortDataBottomSheet(
        title = title,
        displaySortItem = listItem,
    )
}

/**
 * Builds the same five entries as the bracketed variant. Here each sort is sent as two flat
 * parameters, "order" for the field and "sort" for the direction.
 */
fun createBaseSortNetCoreDataBottomSheet(
    resources: Resources,
): SortDataBottomSheet {
    val title = resources.getString(R.string.sort)

    // Unlike the other builder, the default here sorts by position descending and has key
    // positionDESC. Code that matches the default by key must account for this difference.
    val defaultSort = SortItem(
        key = "positionDESC",
        label = resources.getString(R.string.position),
        shortLabel = resources.getString(R.string.position),
        icon = R.drawable.ic_featured,
        isSelected = false,
        searchParams = mutableMapOf(
            Pair("order", "position"),
            Pair("sort", "desc"),
        ),
    )

    val sortPriceASC = SortItem(
        key = "priceASC",
        label = resources.getString(R.string.price_l_h),
        shortLabel = resources.getString(R.string.price),
        icon = R.drawable.ic_round_arrow_upward,
        isSelected = false,
        searchParams = mutableMapOf(
            Pair("order", "price"),
            Pair("sort", "asc"),
        ),
    )

    val sortPriceDESC = SortItem(
        key = "priceDESC",
        label = resources.getString(R.string.price_h_l),
        shortLabel = resources.getString(R.string.price),
        icon = R.drawable.ic_round_arrow_downward,
        isSelected = false,
        searchParams = mutableMapOf(
            Pair("order", "price"),
            Pair("sort", "desc"),
        ),
    )

    val sortNameASC = SortItem(
        key = "nameASC",
        label = resources.getString(R.string.name_a_z),
        shortLabel = resources.getString(R.string.name),
        icon = R.drawable.ic_round_arrow_upward,
        isSelected = false,
        searchParams = mutableMapOf(
            Pair("order", "name"),
            Pair("sort", "asc"),
        ),
    )

    val sortNameDESC = SortItem(
        key = "nameDESC",
        label = resources.getString(R.string.name_z_a),
        shortLabel = resources.getString(R.string.name),
        icon = R.drawable.ic_round_arrow_downward,
        isSelected = false,
        searchParams = mutableMapOf(
            Pair("order", "name"),
            Pair("sort", "desc"),
        ),
    )

    // Apart from the default entry, the keys, labels, icons and order match the other builder. A
    // selection stored by key therefore carries over between the two sheets for the price and name
    // entries.
    val listItem = listOf(
        defaultSort,
        sortPriceASC,
        sortPriceDESC,
        sortNameASC,
        sortNameDESC,
    )

    return SortDataBottomSheet(
        title = title,
        displaySortItem = listItem,
    )
}
