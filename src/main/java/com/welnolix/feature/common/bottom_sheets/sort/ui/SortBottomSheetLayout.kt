/*
 * Draws a sort bottom sheet inside a ConstraintLayout scope: a header box, a lazy list of sort
 * items and a clickable save box, each tied to its own constraint reference. The instance itself
 * is the composable content, so invoking it composes the whole body from the given SortState and
 * SortVM. Before composing, it records the scope's helper hash code and resets the scope.
 * Afterwards it calls onHelpersChanged if that hash differs from the recorded one.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.welnolix.feature.common.bottom_sheets.sort.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.welnolix.arthas.R
import com.welnolix.compose.bottom_sheets.BottomSheetHeader
import com.welnolix.feature.common.bottom_sheets.sort.SortState
import com.welnolix.feature.common.bottom_sheets.sort.SortVM

class SortBottomSheetLayout(
	private val scope: ConstraintLayoutScope,
	private val changed: Int,
	private val onHelpersChanged: () -> Unit,
	private val viewModel: SortVM,
	private val changedInlined: Int,
	private val state: SortState
) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		// Read before reset so the final check compares this pass's helpers with the previous
		// pass's.
		val previousHelpersHashCode = scope.helpersHashCode
		// Reset comes before createRefs so the three references are created fresh on each
		// composition.
		scope.reset()
		// The list's constraints refer to both header and button, so all three references must
		// exist before any child is placed.
		val (header, list, button) = scope.createRefs()

		with(scope) {
			Box(
				modifier = Modifier
					.wrapContentHeight()
					.constrainAs(header, FillParentConstraints),
				contentAlignment = Alignment.TopStart
			) {
				BottomSheetHeader(
					title = state.title,
					isCloseVisible = state.isCloseVisible,
					onClose = CloseClickHandler(viewModel)
				)
			}

			// The items are built by SortItemsList from the same state and view model, spaced
			// 16.dp apart.
			LazyColumn(
				modifier = Modifier
					.fillMaxWidth()
					.wrapContentHeight()
					.constrainAs(list, HeaderBelowConstraints(header, button)),
				verticalArrangement = Arrangement.spacedBy(16.dp),
				content = SortItemsList(state, viewModel)
			)

			// Box draws its children in order, so the stretched image sits behind the centered
			// save text.
			Box(modifier = Modifier
				.constrainAs(button, BottomConstraints)
				.clickable(onClick = SaveClickHandler(viewModel)),
				contentAlignment = Alignment.Center
			) {
				Image(
					modifier = Modifier.fillMaxWidth(),
					painter = painterResource(id = R.drawable.ugly_buy_now_button),
					contentDescription = "",
					contentScale = ContentScale.FillBounds
				)
				Text(
					modifier = Modifier.fillMaxWidth(),
					color = MaterialTheme.colors.onBackground,
					fontWeight = FontWeight.Bold,
					fontSize = 16.sp,
					textAlign = TextAlign.Center,
					text = state.saveButton
				)
			}
		}

		// Helper references changed while composing: the layout has to be measured again
		if (scope.helpersHashCode != previousHelpersHashCode) {
			onHelpersChanged()
		}
	}

}
