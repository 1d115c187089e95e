/*
 * Shows a map slot that starts hidden behind a placeholder image with a bordered "show location"
 * label, and composes the remote map image only after the user taps the placeholder. The revealed
 * flag is kept in saveable state, so it survives recreation such as rotation. Once the map is
 * revealed it stays visible, and taps on it go to the caller's onMapClick. The placeholder uses a
 * dark variant for timed-out or sold-out products.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.welnolix.compose.single_deal.static_map.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.welnolix.compose.R
import com.welnolix.compose.glide.RemoteImage
import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun SingleStaticMap(url: String, statusType: ProductStatusType, onMapClick: () -> Unit) {
    // Resources come from the composition's context, so the label string resolves against the
    // current configuration.
    val resources = LocalContext.current.resources
    // This is false on first composition. rememberSaveable restores the saved value after
    // recreation, so a revealed map is not hidden again.
    var isRevealed: Boolean by rememberSaveable {
        mutableStateOf(false)
    }
    // Both states share this box's fixed 1.69 width-to-height ratio, so revealing the map keeps
    // the layout height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp)
            .aspectRatio(1.69f),
        contentAlignment = Alignment.TopStart,
    ) {
        // RemoteImage is not composed in this branch, so url is unused until the reveal.
        if (isRevealed.not()) {
            // Only TimedOut and SoldOut select the dark placeholder. Every other status gets the
            // normal one.
            val painter =
                if (statusType == ProductStatusType.TimedOut || statusType == ProductStatusType.SoldOut) {
                    painterResource(id = com.welnolix.compose.R.drawable.ic_welt_dark)
                } else {
                    painterResource(id = com.welnolix.compose.R.drawable.ic_welt)
                }
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable {
                            // This is the only write to the flag, and nothing sets it back to
                            // false.
                            isRevealed = true
                        },
                    contentScale = ContentScale.Crop,
                )
                // The label is declared after the image, so it is drawn centred on top of it.
                Box(
                    modifier = Modifier
                        .size(width = 134.dp, height = 42.dp)
                        .border(
                            width = 2.dp,
                            color = MaterialTheme.colors.primary,
                            shape = MaterialTheme.shapes.medium
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = resources.getString(R.string.show_location),
                        style = MaterialTheme.typography.h4.copy(
                            color = MaterialTheme.colors.primary,
                        )
                    )
                }
            }
        } else {
            // Once the map is revealed, a tap here calls onMapClick.
            Box(
                modifier = Modifier.clickable { onMapClick.invoke() },
                contentAlignment = Alignment.TopStart
            ) {
                RemoteImage(
                    url = url,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
