/*
 * Drives a media gallery screen as an MVI view model whose items and starting page come from a
 * GalleryBundle in the screen bundle. The public handlers only push events into eventChannel.
 * bindEvents maps a swipe to a NewHeaderTitle flow and a click to either navigation or NoOp.
 * reduce folds those states into the ViewState, and a swipe replaces only the toolbar title.
 */
package com.peltatro.single_product.gallery

import android.os.Bundle
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.BaseMviViewModel
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.main_deal.components.MediaData
import com.welnolix.compose.toolbar.BASE_TOOLBAR_HEIGHT
import com.welnolix.single_product.R
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@FlowPreview
class GalleryVM(bundle: Bundle) : BaseMviViewModel<GalleryViewState>(bundle) {

    /**
     * Takes the zero-based page index; trySendBlocking may block the calling thread while the
     * channel is full.
     */
    fun onPageSwipe(page: Int){
        eventChannel.trySendBlocking(OnPageSwipe(page))
    }

    fun onClick(mediaData: MediaData) {
        eventChannel.trySendBlocking(OnClick(mediaData))
    }

    override fun setInitialState(): ViewState<GalleryViewState> {
        // Requires a GalleryBundle under EXTRA_DATA; if it is absent, !! throws
        // NullPointerException.
        val galleryBundle: GalleryBundle = screenBundle.getParcelable("EXTRA_DATA")!!

        // The title uses the same arguments as swipe titles, so preselect 2 with 5 items passes 3
        // and 5.
        return ViewState(
            GalleryViewState(
                ToolbarItem(
                    resources.getString(
                        R.string.gallery_place_holder,
                        galleryBundle.preselect + 1,
                        galleryBundle.mediaData.size
                    ),
                    ::onBackClick
                ),
                galleryBundle.preselect,
                galleryBundle.mediaData
            ),
            toolbarHeight = BASE_TOOLBAR_HEIGHT
        )
    }

    /**
     * Does nothing, because all gallery data comes from the bundle.
     */
    override suspend fun onRefresh() {
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return if (event is OnPageSwipe) {
            // The total is read from the bundle again on each swipe, so a swipe to page 0 of 4
            // items builds the title from 1 and 4.
            flow<NewHeaderTitle> {
                val galleryBundle: GalleryBundle = screenBundle.getParcelable("EXTRA_DATA")!!
                // Pages are zero-based, the title shows "current of total"
                emit(
                    NewHeaderTitle(
                        resources.getString(
                            R.string.gallery_place_holder,
                            event.page+1,
                            galleryBundle.mediaData.size
                        )
                    )
                )
            }

        } else if (event !is OnClick) {
            // Events other than swipes and clicks fall through to the base class.
            super.bindEvents(event)
        } else {
            flow<StateOrEffect> {
                // Only items with a video navigate; image clicks emit NoOp instead.
                if (event.mediaData.video != null)
                    emit(
                        NavigationTo(
                            "YouTubeVideoPlayerScreen",
                            Bundle().apply {
                                putString("EXTRA_DATA", event.mediaData.video?.videoUrl ?: "")
                            }
                        )
                    )
                else emit(NoOp)
            }
        }
    }

    /**
     * Applies each emitted State through copy, so other ViewState fields such as toolbarHeight are
     * kept.
     */
    override fun reduce(
        viewState: ViewState<GalleryViewState>,
        state: State
    ): ViewState<GalleryViewState> {
        // A full GalleryViewState replaces the screen state as a whole.
        return if (state is GalleryViewState) {
            viewState
                .copy(
                    state =  state
                )
        } else if (state is NewHeaderTitle) {
            // A NewHeaderTitle rewrites only the toolbar title, so initialPage and images stay as
            // they were set at start.
            viewState
                .copy(
                    state = viewState.state.copy(
                        toolbarItem = viewState.state.toolbarItem.copy(
                            title = state.title
                        )
                    )
                )

        } else {
            // States of any other kind go to the base reducer.
            super.reduce(viewState, state)
        }
    }
}
