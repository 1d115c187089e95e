/*
 * Builds the fixed need-help widget item from string and drawable resources: a two-part styled
 * prompt and three contact entries for WhatsApp, phone and mail. Strings are read from the given
 * Resources on every call, so each result reflects that Resources object's current configuration.
 * The item uses the key TYPE_NEED_HELP_WIDGET and sets span and maxCurrentLineSpan both to 2.
 */
package com.welnolix.compose.need_help

import android.content.res.Resources

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welnolix.compose.R
import com.welnolix.style.ui.theme.purple
import com.welnolix.style.ui.theme.whitePurple200

const val TYPE_GALLERY = "TYPE_GALLERY"

/**
 * topPadding defaults to 0.dp and is passed straight into NeedHelpData; the entry keys 1 to 3 are
 * distinct within the list.
 */
fun getNeedHelpData(resources: Resources, topPadding: Dp = 0.dp) = NeedHelpData(
        "TYPE_NEED_HELP_WIDGET",
        buildAnnotatedString {
            // Both spans share 15.sp and normal weight, so only the colour, purple then
            // whitePurple200, sets the two parts apart.
            withStyle(SpanStyle(purple, 15.sp, FontWeight.Normal)) {
                // The trailing space keeps the first phrase from running into the second.
                append("${resources.getString(R.string.neeed_help)} ")
            }
            withStyle(SpanStyle(whitePurple200, 15.sp, FontWeight.Normal)) {
                append(resources.getString(R.string.contact_us))
            }
        },
        ContactBottomSheetData(resources.getString(R.string.customer_support_work_time),
                listOf(
                        ContactItem(
                                key = "1",
                                type = ContactType.WhatsApp,
                                title = resources.getString(R.string.call_us_on_wa),
                                icon = R.drawable.ic_whatsapp,
                                value = "5550100",
                                link = "https:\\\\wa.me\\5550100",
                                darkModeIconDisable = false
                        ),
                        ContactItem(
                                key = "2",
                                type = ContactType.Dial,
                                title = resources.getString(R.string.call_us_on_phone),
                                icon = R.drawable.ic_local_phone,
                                value = "5550100",
                        ),
                        ContactItem(
                                key = "3",
                                type = ContactType.Mail,
                                title = resources.getString(R.string.contact_us_on_mail),
                                icon = R.drawable.ic_mail,
                                value = "support@shop.example",
                        )
                )
        ),
        topPadding = topPadding,
        span = 2,
        maxCurrentLineSpan = 2

)
