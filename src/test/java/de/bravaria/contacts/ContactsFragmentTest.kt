/*
 * Tests the contacts screen end to end under Robolectric: function keys over UCI, phone contacts
 * from the contacts provider, server contacts over REST, their detail screens, and creating a
 * server contact. Before each test, a phone server starts from the seed file, and the app's
 * Koin-resolved repositories connect and log in in the login's order. The launcher then hands over
 * to MainActivity, which opens the contacts from the drawer. The helpers walk the view tree under
 * the last fragment, a dialog or the decor view. Every action is followed by settleUntil or
 * eventually, which run the main looper so that server answers land before the next check.
 */
package de.bravaria.contacts

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidkeystore.AndroidKeyStoreProvider
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import contactsprovider.ContactsProviderStandIn
import de.bravaria.R
import de.bravaria.contacts.newcontact.CreateNewContactFragment
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.shared.api.contacts.ContactsManager
import de.bravaria.shared.api.contacts.ContactsService
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.service.repository.phoneconverter.PhoneNumberConverterRepository
import de.bravaria.ui.login.LoginActivity
import de.bravaria.ui.login.views
import de.bravaria.ui.main.MainActivity
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import phoneserver.PhoneServer

/**
 * The contacts screen as the drawer opens it for a logged-in user, against the phone server's
 * stand-in (function keys over UCI, server contacts over REST) and phone contacts in the contacts
 * provider (stand-in). A tall screen, so that the lists show all their rows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1200dp")
class ContactsFragmentTest {

    /**
     * A system property can pick another port, otherwise 15222; the same value is both the
     * server's XMPP port and the port stored for the app.
     */
    private val xmppPort = Integer.getInteger("xmpp.port", 15222)
    private lateinit var server: PhoneServer
    private lateinit var main: MainActivity

    /**
     * Resolves from the Koin context the app started, so the test and the screens share the same
     * instances.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Alice in the state the login leaves (UCI connected, REST token, number converter set up,
     * logged in), the launcher handing over to the main screen, then the drawer's contacts; her
     * phone's contacts readable.
     */
    @Before
    fun loggedInWithTheContactsOpen() {
        AndroidKeyStoreProvider.install()
        val app = RuntimeEnvironment.getApplication()
        // Granted on the shadow application, so the app's permission checks pass without a prompt.
        shadowOf(app).grantPermissions(
            Manifest.permission.USE_SIP, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
        )
        // Registers ContactsProviderStandIn under the contacts authority, so the resolver's
        // contacts queries and the inserts below reach it.
        Robolectric.setupContentProvider(ContactsProviderStandIn::class.java, ContactsContract.AUTHORITY)
        // Each call adds one data row; rows sharing a contact id form one contact. Contact 1 gets
        // a number and a mail, contact 2 only a number, and contact 3 only a mail, which keeps it
        // off the phone tab.
        phoneContact("1", "Hanna Huber", Phone.CONTENT_ITEM_TYPE, "030 1234")
        phoneContact("1", "Hanna Huber", Email.CONTENT_ITEM_TYPE, "hanna@example.com")
        phoneContact("2", "Georg Graf", Phone.CONTENT_ITEM_TYPE, "0171 555")
        phoneContact("3", "Ida Ilg", Email.CONTENT_ITEM_TYPE, "ida@example.com")
        // Robolectric keeps the app's objects from one test to the next while each test starts its
        // own Main and Koin: ContactsManager, an object, takes this test's REST client (its lazy
        // injection starts afresh), as it takes the one of the app's single start.
        val cached = ContactsManager::class.java.getDeclaredField("contactsService\$delegate").apply { isAccessible = true }.get(null)
        val fresh = lazy { get<ContactsService>() }
        // Copies every field of a fresh, never-read lazy over the cached one, which resets it so
        // the next access resolves ContactsService from this test's Koin.
        fresh.javaClass.declaredFields.forEach { it.isAccessible = true; it.set(cached, it.get(fresh)) }

        // The HTTP port is passed as 0, and the port actually used is read back through httpPort
        // below.
        server = PhoneServer.start(Paths.get("stubs/server/seed.json"), "localhost", xmppPort, 0)
        // The values the login screen would store.
        get<UserDataRepository>().apply {
            server = "localhost"
            port = xmppPort.toString()
            // this@ContactsFragmentTest is needed because, inside apply, server names the
            // repository's own property.
            webPort = this@ContactsFragmentTest.server.httpPort().toString()
            userNameUci = "alice"
            passwordUci = "alice-pw"
            isSsl = true
            chatEnabled = true
            callsEnabled = true
        }
        get<UciRepository>().createAndConnect(true, false, false)
        // Each step blocks until done, in the login's order: UCI connection, REST token, converter
        // configuration, and only then the logged-in flag.
        get<UserManager>().login("alice", "alice-pw").blockingAwait()
        get<PhoneNumberConverterRepository>().getGlobalConfigs().blockingAwait()
        get<UserDataRepository>().isLogged = true

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        var started: Intent? = null
        // The launcher, finding a logged-in user, starts the next activity; the loop waits for
        // that intent, and MainActivity is built from it so it gets the same extras.
        settleUntil { started = shadowOf(login).nextStartedActivity; started != null }
        main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        drawer(R.id.drawer_menu_item_contacts)
    }

    @After
    fun stop() {
        // The UCI connection is dropped first, then the server it talks to is stopped.
        get<UciRepository>().disconnectFromUci()
        server.stop()
    }

    private fun phoneContact(id: String, name: String, mimetype: String, value: String) {
        // Writes one raw Data row: contact_id groups rows into a contact, and data1 holds the
        // number or the address according to mimetype.
        RuntimeEnvironment.getApplication().contentResolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put("contact_id", id)
            put("display_name", name)
            put("mimetype", mimetype)
            put("data1", value)
        })
    }

    /**
     * Runs the main looper until [done], or without one until it has had nothing to run for a
     * while (the answers of the servers come back on it).
     */
    private fun settleUntil(done: (() -> Boolean)? = null) {
        val looper = shadowOf(Looper.getMainLooper())
        // At most ten seconds; after that it returns whether or not the condition holds.
        val deadline = System.currentTimeMillis() + 10_000
        var quiet = 0
        // Without done, finishing needs eight idle checks in a row, about 400 ms of quiet at 50 ms
        // sleeps; any pending task resets the count to 0.
        fun finished() = done?.invoke() ?: (quiet >= 8)
        while (!finished() && System.currentTimeMillis() < deadline) {
            quiet = if (looper.isIdle) quiet + 1 else 0
            looper.idle()
            // The sleep gives work on other threads time to post its results to the looper.
            Thread.sleep(50)
        }
        // A last idle runs whatever was posted during the final pass.
        looper.idle()
    }

    /**
     * The view of the most recently added fragment in the activity's manager is taken as the
     * current screen.
     */
    private fun screen(): View = main.supportFragmentManager.fragments.last().requireView()

    /**
     * Only shown, non-blank TextViews count; buttons count as well, since they extend TextView.
     */
    private fun texts(view: View = screen()) =
        views(view).filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }.filter { it.isNotBlank() }

    /** The rows of the shown list (label rows and the letter bar left out). */
    private fun rows(): List<String> = views(screen())
        .filter { it.id == R.id.llWhole && it.isShown }
        .map { row -> views(row).filter { it.id == R.id.tvLocalName }.joinToString { (it as TextView).text } }

    /** The names on the function keys shown. */
    private fun keys(): List<String> =
        views(screen()).filter { it.id == R.id.tvFirstLastName && it.isShown }.map { (it as TextView).text.toString() }

    /** Retries [check] while the main looper runs, for what the servers answer. */
    private fun eventually(check: () -> Unit) {
        // Only assertion errors are retried, for up to ten seconds; any other exception ends the
        // test at once.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            try {
                // return leaves the loop on the first passing check; after a failure the looper is
                // settled before the next try.
                return check()
            } catch (e: AssertionError) {
                if (System.currentTimeMillis() > deadline) throw e
            }
            settleUntil()
        }
    }

    private fun tap(view: View) {
        // Clicks the view itself or its nearest ancestor with a click listener, so a tap on a
        // label reaches the row that handles it; first throws if there is none.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        settleUntil()
    }

    private fun tapText(text: String, root: () -> View = ::screen) {
        // Looked up again for each use, because the list can be redrawn between the wait and the
        // tap.
        fun shown() = views(root()).filter { it is TextView && it.isShown && it.text.toString() == text }
        // The failure message lists the texts on screen.
        eventually { assertTrue("$text in ${texts(root())}", shown().isNotEmpty()) }
        // When several shown views carry the text, the first in tree order is tapped.
        tap(shown().first())
    }

    private fun drawer(item: Int) {
        // performIdentifierAction runs the menu's own handling, as a tap in the drawer would.
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(item, 0)
        settleUntil()
    }

    private fun tab(position: Int) {
        // Sets the pager page directly; the tests use 0 for function keys, 1 for phone contacts
        // and 2 for server contacts.
        main.findViewById<ViewPager>(R.id.vpContactsViewPager).currentItem = position
        settleUntil()
    }

    /**
     * The first toolbar that is shown carries the search and save items used below.
     */
    private fun toolbar() = views(main.window.decorView).filterIsInstance<Toolbar>().first { it.isShown }

    /** Types into the toolbar's search field, as the user does. */
    private fun search(term: String) {
        val item = toolbar().menu.findItem(R.id.action_search)
        // Expanded first, so the SearchView is in place to take the query.
        item.expandActionView()
        (item.actionView as SearchView).setQuery(term, false)
        settleUntil()
    }

    /**
     * A field on an unselected form tab is not shown, so it is not found until formTab selects
     * that tab.
     */
    private fun field(hint: String): EditText = views(screen()).filterIsInstance<TextInputLayout>()
        .first { it.isShown && it.hint.toString() == hint }.editText!!

    @Test
    fun functionKeysTabListsTheKeysOverUciAndSearchNarrowsThem() {
        tab(0)
        // The exact keys, in order, including one that names a state rather than a person.
        eventually { assertEquals(listOf("Bob Berg", "Carol Cramer", "Pizza Service", "Do not disturb"), keys()) }

        search("ca")
        // The lowercase term matches a capitalised name, so matching ignores case.
        eventually { assertEquals(listOf("Carol Cramer"), keys()) }
    }

    @Test
    fun phoneTabListsThePhoneContactsThatHaveANumberAndSearchNarrowsThemByNameOrNumber() {
        tab(1)
        // Ida Ilg has only an e-mail address
        eventually { assertEquals(listOf("Georg Graf", "Hanna Huber"), rows()) }

        search("hu")
        eventually { assertEquals(listOf("Hanna Huber"), rows()) }

        // the stored number's spaces don't count
        search("0171555")
        // The stored number is 0171 555, but the search without the space still finds it.
        eventually { assertEquals(listOf("Georg Graf"), rows()) }
    }

    @Test
    fun aPhoneContactWhoseMailRowComesFirstIsFoundByItsNumber() {
        // The mail row is inserted before the phone row of the same contact, so the number has to
        // be found after the mail row comes first.
        phoneContact("4", "Jana Jung", Email.CONTENT_ITEM_TYPE, "jana@example.com")
        phoneContact("4", "Jana Jung", Phone.CONTENT_ITEM_TYPE, "089 77")
        tab(1)
        search("08977")
        eventually { assertEquals(listOf("Jana Jung"), rows()) }
    }

    @Test
    fun serverTabListsTheContactsASearchFindsOnTheServer() {
        tab(2)
        // Before any search, the server tab lists nothing and shows the search hint.
        assertEquals(emptyList<String>(), rows())
        assertTrue(texts().contains(main.getString(R.string.search_hint)))

        search("die")
        eventually { assertEquals(listOf("Diehl, Dora"), rows()) }

        // users are found too, under their internal number
        search("ca")
        eventually { assertEquals(listOf("Cramer, Carol"), rows()) }

        search("nobody")
        eventually { assertEquals(emptyList<String>(), rows()) }
        // An empty result also shows the no-contacts text, not only an empty list.
        assertTrue(texts().contains(main.getString(R.string.no_contacts_found)))
    }

    /** The row of a detail list that shows [value], by its action button. */
    private fun detailAction(value: String) = views(screen())
        .first { it.parent is RecyclerView && views(it).any { v -> v is TextView && v.text.toString() == value } }
        .let { row -> views(row).filterIsInstance<ImageButton>().single() }

    @Test
    fun serverContactDetailShowsNumbersAndMailAndCallsOrMailsFromThere() {
        tab(2)
        search("die")
        tapText("Diehl, Dora")

        eventually {
            val shown = texts()
            // The message prints what is shown when the wait fails.
            assertTrue(shown.toString(), shown.containsAll(listOf("Diehl GmbH", "dora@example.org", "08977777", "01703333333", "Hauptstr. 1")))
        }

        detailAction("dora@example.org").performClick()
        // Read without settling, so the mail intent has to start from the click itself.
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("dora@example.org"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        detailAction("08977777").performClick()
        // The UCI call requests the repository holds; a placed call shows up in their callIds.
        val calls = get<UciRepository>().getRequestsWithInit(UciCallRequests::class.java)
        settleUntil { calls.callIds.isNotEmpty() }
        // the number as the converter turns it for the phone server (outside line first)
        assertEquals("008977777", calls.getCallState(calls.callIds.single()).calledNumber)
    }

    @Test
    fun phoneContactDetailShowsItsNumbersAndMail() {
        tab(1)
        tapText("Hanna Huber")

        eventually {
            val shown = texts()
            assertTrue(shown.toString(), shown.containsAll(listOf("Hanna Huber", "030 1234", "hanna@example.com")))
        }
    }

    /**
     * The decor view of the latest dialog, used as the root for texts and tapText.
     */
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    private fun saveEnabled() = toolbar().menu.findItem(R.id.create_new_contact).isEnabled

    /** Taps the save action as the toolbar does (a disabled action does nothing). */
    private fun save(): Boolean = toolbar().menu.performIdentifierAction(R.id.create_new_contact, 0).also { settleUntil() }

    private fun formTab(title: String) =
        views(screen()).filterIsInstance<TabLayout>().single().let { tabs ->
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.select()
            // Fields on other tabs aren't shown until their tab is selected.
            settleUntil()
        }

    @Test
    fun newServerContactFromTheNumpadIsSavedInTheChosenFolderWithTheNumberAndThenListed() {
        drawer(R.id.drawer_menu_item_numpad)
        // The numpad has exactly one EditText, and the typed number is carried into the new
        // contact's form.
        views(screen()).filterIsInstance<EditText>().single().setText("0301234567")
        settleUntil()
        // The numpad's toolbar uses the same action id as the form's save to start a new contact.
        toolbar().menu.performIdentifierAction(R.id.create_new_contact, 0)
        settleUntil()
        // the folders, less the users folder, and the phone's own contacts
        eventually { assertTrue(texts(dialog()).containsAll(listOf("All", "Private", "Suppliers"))) }
        assertFalse(texts(dialog()).contains("Users"))
        // Picks the folder the new contact is saved into.
        tapText("Suppliers", ::dialog)

        // Save stays disabled until the form holds enough data.
        assertFalse(saveEnabled())
        field("First name").setText("Zora")
        field("Last name").setText("Zander")
        formTab("Telephone")
        // The number typed on the numpad arrives in the Phone field.
        assertEquals("0301234567", field("Phone").text.toString())
        assertTrue(saveEnabled())
        // true from performIdentifierAction means the action ran, which a disabled save does not.
        assertTrue(save())

        drawer(R.id.drawer_menu_item_contacts)
        tab(2)
        search("zander")
        eventually { assertEquals(listOf("Zander, Zora"), rows()) }
        tapText("Zander, Zora")
        eventually { assertTrue(texts().contains("0301234567")) }
    }

    @Test
    fun folderChoiceClosesWhenTheFoldersCannotBeLoaded() {
        tab(2)
        // The server stops before the folder choice opens, so the folder load fails.
        server.stop()
        main.findViewById<View>(R.id.fabBravariaContacts).performClick()
        settleUntil()

        // The dialog has to close on its own once the load fails.
        eventually { assertFalse(ShadowDialog.getLatestDialog().isShowing) }
    }

    @Test
    fun newServerContactNeedsANameAndSurnameOrACompanyAndANumber() {
        tab(2)
        main.findViewById<View>(R.id.fabBravariaContacts).performClick()
        settleUntil()
        // Picks a folder to get to the form.
        tapText("All", ::dialog)
        assertFalse(saveEnabled())

        field("First name").setText("Yves")
        formTab("Telephone")
        field("Mobile").setText("0170999")
        // a first name without a surname isn't enough
        assertFalse(saveEnabled())
        assertFalse(save())

        formTab("Contact")
        field("Company").setText("Yellow Ltd")
        formTab("Telephone")
        // Emptying Mobile leaves a company without a number.
        field("Mobile").setText("")
        // nor is a company without a number
        assertFalse(saveEnabled())
        assertFalse(save())

        // the form stays, and leaving it through the drawer saves nothing
        assertTrue(main.supportFragmentManager.fragments.last() is CreateNewContactFragment)
        drawer(R.id.drawer_menu_item_contacts)
        tab(2)
        search("yellow")
        assertEquals(emptyList<String>(), rows())
    }

    @Test
    fun functionKeyDetailShowsTheColleaguesNumbersAndMailFromUci() {
        tab(0)
        eventually { assertTrue(keys().contains("Bob Berg")) }
        // A long click on the holder of the key labelled with the name opens that key's detail.
        views(screen()).first { it.id == R.id.rlTastenHolder && views(it).any { v -> v is TextView && v.text.toString() == "Bob Berg" } }
            .performLongClick()

        eventually { assertTrue(texts().toString(), texts().containsAll(listOf("102", "01702222222", "bob@example.com"))) }
    }
}
