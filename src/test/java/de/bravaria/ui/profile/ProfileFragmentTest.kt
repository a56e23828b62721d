/*
 * Tests of the profile screen against PhoneServer, using the settings LoggedInApp's companion
 * helpers. profile opens the screen from the drawer header's picture and waits until the loaded
 * last name shows. save taps the save menu item, and snackbar waits for a message text. Each test
 * checks the result through UserManager's calls to the server. The tests cover saving name and
 * e-mail with an empty first name refused, a password change that succeeds only with the right old
 * password, and an avatar set from a picked image and then removed.
 */
package de.bravaria.ui.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.google.android.material.navigation.NavigationView
import de.bravaria.R
import de.bravaria.databinding.DrawerHeaderBinding
import de.bravaria.databinding.ProfileFragmentBinding
import de.bravaria.shared.api.user.UserManager
import de.bravaria.ui.main.MainActivity
import de.bravaria.ui.settings.LoggedInApp
import de.bravaria.ui.settings.LoggedInApp.Companion.dialog
import de.bravaria.ui.settings.LoggedInApp.Companion.idle
import de.bravaria.ui.settings.LoggedInApp.Companion.shown
import de.bravaria.ui.settings.LoggedInApp.Companion.shows
import de.bravaria.ui.settings.LoggedInApp.Companion.texts
import de.bravaria.ui.settings.LoggedInApp.Companion.waitFor
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import retrofit2.HttpException

/** The profile, opened from the drawer's header, against the phone server's stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProfileFragmentTest {

    /**
     * A new app per test. stop closes it, and with it the server and the What's New server.
     */
    private val app = LoggedInApp()
    /**
     * Set by profile(). save, snackbar and the assertions read it, so profile must run first.
     */
    private lateinit var main: MainActivity
    /**
     * Resolved from Koin on each use.
     */
    private val userManager: UserManager get() = KoinJavaComponent.get(UserManager::class.java)

    @After
    fun stop() = app.close()

    /** Opens the profile from the header's picture and waits for the user's data. */
    private fun profile(): ProfileFragmentBinding {
        main = app.main()
        val header = main.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        // getBinding returns null for a view that was not inflated through data binding, and !!
        // then throws.
        DataBindingUtil.getBinding<DrawerHeaderBinding>(header)!!.drawerHeaderImageViewProfileAura.performClick()
        // shown returns null or another screen while the profile is still opening; as? makes that
        // null, so waitFor keeps going.
        val fragment = waitFor { shown(main) as? ProfileFragment }
        val binding = DataBindingUtil.getBinding<ProfileFragmentBinding>(fragment.requireView())!!
        // An empty last name means the form has not yet been filled from the server.
        waitFor { binding.inputLastname.text.toString().takeIf { it.isNotEmpty() } }
        return binding
    }

    private fun save() {
        // clickMenuItem hands the item to the activity's options-menu handling, as a tap on the
        // save action would.
        shadowOf(main).clickMenuItem(R.id.save)
        idle()
    }

    /**
     * Passes the decor view as a lambda so each round reads it anew; shows matches any TextView
     * whose text contains the message, within 10 s.
     */
    private fun snackbar(text: Int) = shows({ main.window.decorView }, main.getString(text))

    private fun EditText.type(text: String) {
        // Idling after each setText lets the form's watchers and bindings take the text before the
        // next step.
        setText(text)
        idle()
    }

    @Test
    fun nameAndEmailAreSavedButNotAnEmptyName() {
        val form = profile()
        assertEquals("Adler", form.inputLastname.text.toString())

        form.inputFirstname.type("")
        save()
        snackbar(R.string.profile_error_firstname_empty)
        // After the refused save, the server still holds the seeded first name.
        assertEquals("Alice", userManager.getUser().blockingGet().firstName)

        form.inputFirstname.type("Alicia")
        form.inputEmail.type("alicia@example.com")
        save()

        // A null container also ends the wait, since null !is ProfileFragment is true.
        waitFor { (shown(main) !is ProfileFragment).takeIf { it } }
        val saved = userManager.getUser().blockingGet()
        assertEquals("Alicia", saved.firstName)
        assertEquals("alicia@example.com", saved.email)
    }

    @Test
    fun passwordChangesOnlyWithTheRightOldPassword() {
        val form = profile()
        try {
            // The new password and its repeat match, so only the wrong old password can cause the
            // failure.
            form.inputOldPassword.type("not-her-password")
            form.inputNewPassword.type("alice-new-pw")
            form.inputVerifyPassword.type("alice-new-pw")
            save()
            snackbar(R.string.change_password_failed)

            // The new and repeat fields keep their text; only the old password is corrected before
            // saving again.
            form.inputOldPassword.type("alice-pw")
            save()

            assertTrue(texts(dialog().window!!.decorView).contains(main.getString(R.string.profile_password_changed_dialog_text)))
            assertEquals("alice-new-pw", app.userData.passwordUci)
            // blockingAwait throws if the server rejects the new password, so this proves the
            // server took the change.
            userManager.login("alice", "alice-new-pw").blockingAwait()
        } finally {
            // the XMPP server keeps its accounts for the other tests
            val user = userManager.getUser().blockingGet()
            // Restores the old password only if the change went through; otherwise there is
            // nothing to undo.
            if (app.userData.passwordUci == "alice-new-pw") {
                userManager.saveUser(user.id, user.copy(password = "alice-pw")).blockingAwait()
            }
        }
    }

    @Test
    fun avatarIsSetFromThePickedImageAndRemoved() {
        val form = profile()
        // The user's id is read once, before the avatar changes, for both avatar lookups.
        val id = userManager.getCurrentUserId().blockingGet()

        form.profileImageWrapper.performClick()
        // The click starts a chooser, and the actual pick intent travels inside it as
        // EXTRA_INTENT.
        val chooser = waitFor { shadowOf(main).nextStartedActivity }
        val pick = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("image/*", pick.type)
        val image = File(main.cacheDir, "me.png")
        // A 300 by 200 RGB image, all black, written as PNG to the activity's cache directory.
        ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", image)
        // Delivers the file's URI as the picker's successful result for the chooser request.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))

        snackbar(R.string.profile_image_snackbar_changed_successfully)
        assertTrue(userManager.getAvatar(id).blockingGet().bytes().isNotEmpty())
        assertFalse(app.userData.profileImageHash.isNullOrEmpty())

        // A long click offers removal, and the dialog's positive button confirms it.
        form.profileImageWrapper.performLongClick()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        snackbar(R.string.profile_image_snackbar_removed_successfully)
        // test() subscribes, awaitDone waits up to 5 s, and single() requires exactly one error.
        val gone = userManager.getAvatar(id).test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).errors().single()
        // A 404 from the server means the user no longer has an avatar.
        assertEquals(404, (gone as HttpException).code())
    }
}
