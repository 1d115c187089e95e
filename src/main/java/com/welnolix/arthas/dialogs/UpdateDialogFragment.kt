/*
 * Shows an update prompt whose title, message and dismissal rules depend on the EXTRA_FORCE_UPDATE
 * argument. The OK button opens the EXTRA_STORE_URL link, falls back to the Play Store page for
 * this package when no app can open it, and then finishes the host activity. Back never cancels
 * the dialog. In forced mode there is also no cancel button and outside taps are ignored, and
 * onDismiss finishes the activity, so any dismissal in that mode closes the screen.
 */
package com.welnolix.arthas.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.welnolix.arthas.R

class UpdateDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "UpdateDialog"
        const val EXTRA_FORCE_UPDATE = "EXTRA_FORCE_UPDATE"
        const val EXTRA_STORE_URL = "EXTRA_STORE_URL"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing arguments bundle or missing key reads as false, giving the optional-update
        // form.
        val forceUpdate = arguments?.getBoolean(EXTRA_FORCE_UPDATE) ?: false

        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogCustom)
            .setTitle(
                resources.getString(
                    if (forceUpdate) R.string.app_is_out_of_date else R.string.new_update_available
                )
            )
            .setCancelable(false)
            .setIcon(R.drawable.ic_google_play)
            .setMessage(
                resources.getString(
                    if (forceUpdate) R.string.app_is_out_of_date_description else R.string.new_update_available_description
                )
            )
            .setPositiveButton(resources.getText(R.string.ok)) { _, _ ->
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(arguments?.getString(EXTRA_STORE_URL, ""))
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    // Reached when no installed app can open the stored URL; retries with the Play
                    // Store web page for this package.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=${requireContext().applicationContext.packageName}")
                        )
                    )
                }
                // Runs after either launch, so the screen closes even in optional mode.
                requireActivity().finish()
            }

        if (!forceUpdate) {
            builder.setNegativeButton(
                resources.getString(R.string.cancel)
            ) { _, _ -> dismiss() }
        }

        return builder.create().apply {
            // Outside taps dismiss only the optional dialog; a forced update leaves OK as the only
            // way out.
            setCanceledOnTouchOutside(!forceUpdate)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val forceUpdate = arguments?.getBoolean(EXTRA_FORCE_UPDATE) ?: false

        if (forceUpdate) {
            requireActivity().finish()
        }
    }
}
