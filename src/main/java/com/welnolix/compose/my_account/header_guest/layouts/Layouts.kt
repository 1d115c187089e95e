/*
 * Draws the guest version of the account screen header from one MyAccountHeaderGuestItem: a title
 * and subtitle, a register button, a labelled divider, a Google button and a sign-in button. All
 * text and all click handling come from the item's properties and callbacks. The layout holds no
 * state, so it shows whatever the item held when it last recomposed. Each tap is passed straight
 * to the matching callback on the item.
 */
package com.welnolix.compose.my_account.header_guest.layouts

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welnolix.compose.R
import com.welnolix.compose.my_account.header_guest.MyAccountHeaderGuestItem
import com.welnolix.style.ui.theme.fonts
import com.welnolix.style.ui.theme.whitePurple200

@Composable
fun MyAccountHeaderGuestLayout(data: MyAccountHeaderGuestItem) {
    // Arrangement.Center only has an effect when the parent gives this column a minimum height
    // taller than its content, because a Column wraps its height by default.
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the bottom gap is set here. Each child adds its own 16dp side insets, so this
        // column stays full width and the divider line can reach its own bounds.
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
            // Size, weight and font family are set directly instead of through a typography style,
            // so changes to the theme's typography do not affect the title. The 45dp top padding
            // is the gap above the whole header.
            Text(
                text = data.title,
                color = MaterialTheme.colors.onBackground,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = fonts,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(start = 16.dp, top = 45.dp, end = 16.dp)
            )

            // The explicit color overrides whatever color the h5 style carries.
            Text(
                text = data.subTitle,
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.h5,
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                textAlign = TextAlign.Center,
            )

            // Because fillMaxWidth comes before padding, the box takes the full width and the 16dp
            // insets fall inside it. The button is therefore 32dp narrower than the screen.
            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 46.dp, end = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // background comes before clickable, so the press feedback is drawn over the
                // filled shape. The whole 44dp row is the touch target for onRegisterClick.
                Row(
                    modifier = Modifier
                        .height(44.dp)
                        .fillMaxWidth()
                        .background(MaterialTheme.colors.secondary, shape = MaterialTheme.shapes.medium)
                        .clickable { data.onRegisterClick() },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = data.registerTitle,
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.h3,
                    )
                }
            }

            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The 24dp height and centre alignment put the 1dp line and the label on the same
                // vertical centre.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(24.dp)
                        .padding(start = 16.dp, end = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The line spans the full padded width. The label box is a later child, so it
                    // paints over the middle of the line. Its background-colored fill hides the
                    // line behind the text plus 4dp on each side. This only looks like a gap when
                    // the screen behind uses MaterialTheme.colors.background.
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(whitePurple200))

                    // Separator label drawn over the line
                    Box(
                        modifier = Modifier
                            .background(MaterialTheme.colors.background)
                            .padding(start = 4.dp, end = 4.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = data.separator,
                            color = whitePurple200,
                            style = MaterialTheme.typography.h4
                        )
                    }
                }
            }

            // A Box with no arrangement stacks its children, so the icon row declared after the
            // Surface is drawn over the button's start edge.
            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The Surface casts a 10dp shadow in the medium shape. The row inside fills that
                // same shape with white.
                Surface(
                    shape = MaterialTheme.shapes.medium,
                    elevation = 10.dp
                ) {
                    // The lambda reads data.requestDestination each time it is tapped and passes
                    // it to onSocialAuthClick.
                    Row(
                        modifier = Modifier
                            .height(44.dp)
                            .fillMaxWidth()
                            .background(Color.White, shape = MaterialTheme.shapes.medium)
                            .clickable { data.onSocialAuthClick(data.requestDestination) },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // The label is centred across the full row width. The overlaid icon does
                        // not shift it.
                        Text(
                            text = data.googleTitle,
                            color = MaterialTheme.colors.onBackground,
                            style = MaterialTheme.typography.h3,
                        )
                    }
                }
                // Google icon laid over the start of the button
                Row(
                    modifier = Modifier
                        .height(44.dp)
                        .padding(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The icon row is 44dp tall, the same as the button, and has 4dp padding. This
                    // keeps the icon vertically centred and inset from the button's start edge.
                    Image(
                        painter = painterResource(id = R.drawable.ic_google),
                        contentDescription = ""
                    )
                }
            }

            // No textAlign is set, so the parent column centres the text block, but wrapped lines
            // inside it stay start-aligned.
            Text(
                text = data.footer,
                style = MaterialTheme.typography.h3.copy(color = MaterialTheme.colors.onBackground),
                modifier = Modifier.padding(start = 16.dp, top = 42.dp, end = 16.dp),
            )

            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // This row uses onPrimary as its fill with primary-colored text, the reverse of
                // the register button's colors. Tapping it calls onLoginClick with no arguments.
                Row(
                    modifier = Modifier
                        .height(44.dp)
                        .fillMaxWidth()
                        .background(MaterialTheme.colors.onPrimary, shape = MaterialTheme.shapes.medium)
                        .clickable { data.onLoginClick() },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = data.footerSignIn,
                        color = MaterialTheme.colors.primary,
                        style = MaterialTheme.typography.h3,
                    )
                }
            }
        }
    }
}
