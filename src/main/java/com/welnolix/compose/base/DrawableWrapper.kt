/*
 * Arranges up to four optional drawable images around a content slot, one on each side, similar to
 * compound drawables on a text view. The content box ties each edge to the facing edge of the
 * image on that side, or to the parent when that image is absent. Each image is pinned to the
 * parent on its own side and centred along the content's span. The images have no content
 * description.
 */
package com.welnolix.compose.base

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout

@Composable
fun DrawableWrapper(
    modifier: Modifier = Modifier,
    @DrawableRes drawableTop: Int? = null,
    @DrawableRes drawableStart: Int? = null,
    @DrawableRes drawableBottom: Int? = null,
    @DrawableRes drawableEnd: Int? = null,
    content: @Composable () -> Unit
) {
    ConstraintLayout(modifier) {
        // All five references are created on every composition, but an image reference is bound
        // only when its drawable is non-null.
        val (imgStart, imgTop, imgBottom, imgEnd, contentRef) = createRefs()
        Box(
            modifier = Modifier.constrainAs(contentRef) {
                // Each edge has the same null check as the matching image block below, so the
                // content links only to images that are actually placed. For example, with
                // drawableTop set, the content's top sits at that image's bottom.
                top.linkTo(if (drawableTop != null) imgTop.bottom else parent.top)
                bottom.linkTo(if (drawableBottom != null) imgBottom.top else parent.bottom)
                start.linkTo(if (drawableStart != null) imgStart.end else parent.start)
                end.linkTo(if (drawableEnd != null) imgEnd.start else parent.end)
            },
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }

        if (drawableTop != null) {
            Image(
                painter = painterResource(drawableTop),
                contentDescription = null,
                modifier = Modifier.constrainAs(imgTop) {
                    top.linkTo(parent.top)
                    // Linking both start and end to the content centres the top image horizontally
                    // over the content.
                    start.linkTo(contentRef.start)
                    end.linkTo(contentRef.end)
                }
            )
        }

        if (drawableStart != null) {
            Image(
                painter = painterResource(drawableStart),
                contentDescription = null,
                modifier = Modifier.constrainAs(imgStart) {
                    // Linking top and bottom to the content centres the start image vertically
                    // beside it.
                    top.linkTo(contentRef.top)
                    bottom.linkTo(contentRef.bottom)
                    start.linkTo(parent.start)
                }
            )
        }

        if (drawableBottom != null) {
            Image(
                painter = painterResource(drawableBottom),
                contentDescription = null,
                modifier = Modifier.constrainAs(imgBottom) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(contentRef.start)
                    end.linkTo(contentRef.end)
                }
            )
        }

        if (drawableEnd != null) {
            Image(
                painter = painterResource(drawableEnd),
                contentDescription = null,
                modifier = Modifier.constrainAs(imgEnd) {
                    // The end image mirrors the start image: it is centred vertically on the
                    // content and pinned to the parent's end.
                    top.linkTo(contentRef.top)
                    bottom.linkTo(contentRef.bottom)
                    end.linkTo(parent.end)
                }
            )
        }
    }
}
