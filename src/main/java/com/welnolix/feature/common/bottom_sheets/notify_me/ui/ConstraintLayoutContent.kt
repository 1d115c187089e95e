/*
 * Builds the notify-me bottom sheet body inside a ConstraintLayout scope: a full-width header at
 * the top and, under it, a centered column with the title, the description and one adapter row per
 * item. Each call resets the scope before creating its two references. After laying them out, it
 * calls the supplied callback if the scope's helper hash has changed.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.welnolix.feature.common.bottom_sheets.notify_me.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.bottom_sheets.BottomSheetHeader
import com.welnolix.feature.common.base.adapter_view_model.BaseAdapter
import com.welnolix.feature.common.bottom_sheets.notify_me.NotifyMeState
import com.welnolix.feature.common.bottom_sheets.notify_me.NotifyMeVM

/**
 * Holds the scope and callback from the enclosing layout, the sheet state that supplies the texts
 * and the close visibility, and the view model that is passed to the header and to every row.
 */
internal class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val state: NotifyMeState,
    private val viewModel: NotifyMeVM,
    private val viewState: ViewState<NotifyMeState>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Captured before any constraint is declared, so the final check can tell whether this
        // composition changed the helpers.
        val helpersHashCode = scope.helpersHashCode
        // Clears the scope's earlier constraint state, so the references created next start fresh
        // on every recomposition.
        scope.reset()
        val (header, content) = scope.createRefs()

        Box(
            modifier = with(scope) {
                // The width fills the space between the parent's start and end edges, while the
                // height wraps the header's own content.
                Modifier.wrapContentHeight().constrainAs(
                    ref = header,
                    constrainBlock = {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    }
                )
            },
            contentAlignment = Alignment.TopStart
        ) {
            // The header gets an empty title. Close visibility comes from the state, and a close
            // click goes to the view model.
            BottomSheetHeader(
                "",
                state.isCloseVisible,
                viewModel::onCloseClick
            )
        }

        Column(
            modifier = with(scope) {
                // The column starts 8dp below the header's bottom, ends at the parent's bottom and
                // spans the full width.
                Modifier.fillMaxWidth().wrapContentHeight().constrainAs(
                    ref = content,
                    constrainBlock = {
                        top.linkTo(header.bottom, margin = 8.dp)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                )
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                text = state.title,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h3.copy(
                    MaterialTheme.colors.onPrimary
                )
            )
            Text(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 4.dp),
                text = state.description,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h5.copy(
                    color = MaterialTheme.colors.onBackground
                )
            )
            // This shadows the viewState parameter. The items come from here, not from the state
            // field.
            val viewState = viewState.state
            // An empty item list leaves only the title and description. Each item gets the same
            // 16dp side padding as the texts.
            viewState.items.forEachIndexed { index, adapterItem ->
                Box(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The adapter receives the item's position and the view model along with the
                    // item itself.
                    BaseAdapter(index, adapterItem, viewModel)
                }
            }
        }

        // Helpers changed during composition, so the layout has to be re-measured
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
