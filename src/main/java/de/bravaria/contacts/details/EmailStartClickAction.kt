/*
 * Gives every Fragment a click action that composes an e-mail to the clicked address.
 */
package de.bravaria.contacts.details

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import de.bravaria.R
import de.bravaria.utils.OnAdapterClickAction
import de.bravaria.utils.views.extensions.snack

/**
 * Opens an e-mail app with the clicked address as recipient; without one, a snackbar says so.
 */
val Fragment.onEmailStartClickAction: OnAdapterClickAction
    get() = OnAdapterClickAction { email ->
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        // ACTION_SENDTO with a bare mailto: uri lets only e-mail apps answer; the address itself
        // goes in EXTRA_EMAIL as a one-element array.
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        try {
            startActivity(emailIntent)
        } catch (ex: ActivityNotFoundException) {
            // With no activity attached, activity is null and nothing is shown.
            activity?.snack(R.string.conference_snackbar_no_email_application_installed)
        }
    }
