/*
 * Composable that shows a SearchBar with the localized search string as its hint and forwards the
 * text, clear-button flag and callbacks to it. When onClick is given, an empty clickable box is
 * laid exactly over the bar, drawn after it and so on top.
 */
package com.welnolix.feature.common.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.welnolix.compose.search_bar.SearchBar
import com.welnolix.feature.common.R

@Composable
fun SearchBarWidget(
    text: String = "",
    isClearVisible: Boolean = false,
    onTextChange: ((String) -> Unit)? = null,
    onSearchAction: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    Box {
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            // Both references are created each time, but clickRef is only constrained when an
            // overlay exists.
            val (searchRef, clickRef) = createRefs()
            Box(modifier = Modifier.constrainAs(searchRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                width = Dimension.fillToConstraints
            }, contentAlignment = Alignment.TopStart) {
                SearchBar(
                    text,
                    LocalContext.current.resources.getString(R.string.search),
                    isClearVisible,
                    onTextChange,
                    onSearchAction
                )
            }
            // With a null onClick no overlay is added, so the bar gets touches directly.
            if (onClick != null) {
                // Empty overlay covering the search bar that takes the clicks
                Box(modifier = Modifier
                    .constrainAs(clickRef) {
                        // Linking all four edges to searchRef with fillToConstraints sizes the
                        // overlay to whatever height and width the bar measures.
                        start.linkTo(searchRef.start)
                        end.linkTo(searchRef.end)
                        top.linkTo(searchRef.top)
                        bottom.linkTo(searchRef.bottom)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .clickable {
                        // Smart cast works because onClick is an immutable parameter checked
                        // above.
                        onClick()
                    }
                )
            }
        }
    }
}
