/*
 * Shows a success snackbar after registration, then emits navigation effects to the collector
 * based on the triple's verified flag. Unverified customers are sent to MyInformation and then
 * SmsVerification, both receiving one bundle that holds the screen's own arguments plus the
 * string, customer and phone number. Verified customers go either to a checkout web view or to
 * bottom navigation, chosen by a redirect value in the screen bundle. Both verified routes pop
 * back to a destination read from that same bundle.
 */
package com.example.authorisation.register

import android.os.Bundle
import androidx.navigation.NavOptions
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.models.authorisation.Customer
import com.welnolix.style.ui.theme.snackSuccessGreen
import kotlin.Triple
import kotlinx.coroutines.flow.FlowCollector

class NavigateAfterRegister(
    private val vm: RegisterVM,
    private val collector: FlowCollector<StateOrEffect>,
) {
    suspend operator fun invoke(triple: Triple<String, Customer, Boolean>) {
        // The snack goes through the view model's main channel rather than the collector, and it
        // is sent before any navigation effect.
        vm.baseChannel.emitMainChannel(
            ShowSnack(
                vm.resources.getString(com.welnolix.authorisation.R.string.thank_you_for_registering),
                SnackBarStyle(
                    snackSuccessGreen,
                    com.welnolix.common.R.drawable.ic_check_mark_success
                )
            )
        )
        if (!triple.third) {
            // Unverified customers first fill in their information, then verify by SMS
            val args = Bundle().apply {
                // Screen arguments are copied in first, so the three keys below replace any
                // entries with the same names from the screen bundle.
                putAll(vm.screenBundle)
                putString("EXTRA_BEARER_TOKEN", triple.first)
                putParcelable("EXTRA_CUSTOMER", triple.second)
                putString("EXTRA_PHONE_NUMBER", triple.second.phoneNumber)
            }
            // When popBeforeOpeningSmsFlow is non-empty, the back stack is popped up to and
            // including that destination without saving state. Otherwise navOptions is null and
            // only popBackstack applies.
            collector.emit(
                NavigationTo(
                    destination = "MyInformation",
                    bundle = args,
                    navOptions = if (vm.popBeforeOpeningSmsFlow().isNotEmpty())
                        NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .setRestoreState(false)
                            .setPopUpTo(vm.popBeforeOpeningSmsFlow(), true, false)
                            .build()
                    else null,
                    popBackstack = true,
                )
            )
            // Emitted second, with the same args bundle and no navOptions.
            collector.emit(
                NavigationTo(
                    destination = "SmsVerification",
                    bundle = args,
                )
            )
        } else {
            // The redirect key defaults to an empty string, so a missing key takes the
            // bottom-navigation branch.
            if (vm.screenBundle.getString("EXTRA_SUCCESS_REDIRECT_DESTINATION", "") == "WEB_VIEW") {
                // Only this branch names a nav controller explicitly, Main. Like the other
                // verified branch, it pops inclusively up to EXTRA_POP_TO_DESTINATION without
                // saving state.
                collector.emit(
                    NavigationTo(
                        destination = "WEB_VIEW",
                        bundle = Bundle().apply {
                            putString(
                                "EXTRA_TITLE",
                                vm.resources.getString(com.welnolix.feature.common.R.string.checkout)
                            )
                            putString("EXTRA_URL", "checkout")
                            putBoolean("EXTRA_OVERRIDE_URL", true)
                            putBoolean("EXTRA_IS_BACK_VISIBLE", true)

                        },
                        navControllerType = NavControllerType.Main,
                        navOptions = NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .setRestoreState(false)
                            .setPopUpTo(vm.screenBundle.getString("EXTRA_POP_TO_DESTINATION", ""), true, false)
                            .build()
                    )
                )
            } else {
                // Reached for any other redirect value, including a missing one. No bundle is
                // passed to BottomNavigation.
                collector.emit(
                    NavigationTo(
                        destination = "BottomNavigation",
                        navOptions = NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .setRestoreState(false)
                            .setPopUpTo(
                                vm.screenBundle.getString("EXTRA_POP_TO_DESTINATION", ""),
                                true,
                                false
                            )
                            .build()
                    )
                )
            }
        }
    }
}
