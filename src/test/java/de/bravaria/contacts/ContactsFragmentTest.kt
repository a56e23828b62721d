package de.bravaria.contacts

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.view.ViewGroup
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
import de.bravaria.R
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.service.repository.phoneconverter.PhoneNumberConverterRepository
import de.bravaria.ui.login.LoginActivity
import de.bravaria.ui.main.MainActivity
import java.nio.file.Paths
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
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
 * provider. A tall screen, so that the lists show all their rows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1200dp")
class ContactsFragmentTest {

    private lateinit var main: MainActivity

    companion object {
        private val xmppPort = Integer.getInteger("xmpp.port", 15222)
        private lateinit var server: PhoneServer

        /**
         * One server for all the tests: the app's REST managers are objects that keep the client
         * they were first given, as they do in the app's one process.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = PhoneServer.start(Paths.get("stubs/server/seed.json"), "localhost", xmppPort, 0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** The state the login leaves (UCI connected, REST token, converter set up), then the drawer's contacts. */
    @Before
    fun loggedInWithTheContactsOpen() {
        AndroidKeyStoreProvider.install()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.USE_SIP, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_CONTACTS,
        )
        Robolectric.setupContentProvider(ContactsProviderStandIn::class.java, ContactsContract.AUTHORITY)
        phoneContact("1", "Hanna Huber", Phone.CONTENT_ITEM_TYPE, "030 1234")
        phoneContact("1", "Hanna Huber", Email.CONTENT_ITEM_TYPE, "hanna@example.com")
        phoneContact("2", "Georg Graf", Phone.CONTENT_ITEM_TYPE, "0171 555")
        phoneContact("3", "Ida Ilg", Email.CONTENT_ITEM_TYPE, "ida@example.com")

        get<UserDataRepository>().apply {
            server = "localhost"
            port = xmppPort.toString()
            webPort = ContactsFragmentTest.server.httpPort().toString()
            userNameUci = "alice"
            passwordUci = "alice-pw"
            isSsl = false
            chatEnabled = true
            callsEnabled = true
            batteryOptimizationDoNotShowAgain = true
        }
        get<UciRepository>().createAndConnect(true, false, false)
        get<UserManager>().login("alice", "alice-pw").blockingAwait()
        get<PhoneNumberConverterRepository>().getGlobalConfigs().blockingAwait()
        get<UserDataRepository>().isLogged = true

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        var started: Intent? = null
        settleUntil { started = shadowOf(login).nextStartedActivity; started != null }
        main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        drawer(R.id.drawer_menu_item_contacts)
    }

    @After
    fun disconnect() = get<UciRepository>().disconnectFromUci()

    private fun phoneContact(id: String, name: String, mimetype: String, value: String) {
        RuntimeEnvironment.getApplication().contentResolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put("contact_id", id)
            put("display_name", name)
            put("mimetype", mimetype)
            put("data1", value)
        })
    }

    /** Runs the main looper until the background work it waits for has come back. */
    private fun settleUntil(done: () -> Boolean = { false }) {
        val deadline = System.currentTimeMillis() + 1_500
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        } while (!done() && System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun screen(): View = main.supportFragmentManager.fragments.last().requireView()

    private fun texts(view: View = screen()) =
        views(view).filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }.filter { it.isNotBlank() }

    /** The rows of the shown list (label rows and the letter bar left out). */
    private fun rows(): List<String> = views(screen())
        .filter { it.id == R.id.llWhole && it.isShown }
        .map { row -> views(row).filter { it.id == R.id.tvLocalName }.joinToString { (it as TextView).text } }

    private fun tap(view: View) {
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        settleUntil()
    }

    private fun tapText(text: String, root: View = screen()) =
        tap(views(root).first { it is TextView && it.isShown && it.text.toString() == text })

    private fun drawer(item: Int) {
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(item, 0)
        settleUntil()
    }

    private fun tab(position: Int) {
        main.findViewById<ViewPager>(R.id.vpContactsViewPager).currentItem = position
        settleUntil()
    }

    private fun toolbar() = views(main.window.decorView).filterIsInstance<Toolbar>().first { it.isShown }

    /** Types into the toolbar's search field, as the user does. */
    private fun search(term: String) {
        val item = toolbar().menu.findItem(R.id.action_search)
        item.expandActionView()
        (item.actionView as SearchView).setQuery(term, false)
        settleUntil()
    }

    private fun field(hint: String): EditText = views(screen()).filterIsInstance<TextInputLayout>()
        .first { it.isShown && it.hint.toString() == hint }.editText!!

    @Test
    fun functionKeysTabListsTheKeysOverUciAndSearchNarrowsThem() {
        tab(0)
        assertEquals(listOf("Bob Berg", "Carol Cramer", "Pizza Service", "Do not disturb"),
            views(screen()).filter { it.id == R.id.tvFirstLastName && it.isShown }.map { (it as TextView).text.toString() })

        search("ca")

        assertEquals(listOf("Carol Cramer"),
            views(screen()).filter { it.id == R.id.tvFirstLastName && it.isShown }.map { (it as TextView).text.toString() })
    }

    @Test
    fun phoneTabListsThePhoneContactsThatHaveANumberAndSearchNarrowsThemByNameOrNumber() {
        tab(1)
        // Ida Ilg has only an e-mail address
        assertEquals(listOf("Georg Graf", "Hanna Huber"), rows())

        search("hu")
        assertEquals(listOf("Hanna Huber"), rows())

        // the stored number's spaces don't count
        search("0171555")
        assertEquals(listOf("Georg Graf"), rows())
    }

    @Test
    fun serverTabListsTheContactsASearchFindsOnTheServer() {
        tab(2)
        assertEquals(emptyList<String>(), rows())
        assertTrue(texts().contains(main.getString(R.string.search_hint)))

        search("die")
        assertEquals(listOf("Diehl, Dora"), rows())

        // users are found too, under their internal number
        search("ca")
        assertEquals(listOf("Cramer, Carol"), rows())

        search("nobody")
        assertEquals(emptyList<String>(), rows())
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

        val shown = texts()
        listOf("Diehl GmbH", "dora@example.org", "08977777", "01703333333", "Hauptstr. 1").forEach {
            assertTrue("$it in $shown", shown.contains(it))
        }

        detailAction("dora@example.org").performClick()
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("dora@example.org"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        detailAction("08977777").performClick()
        val calls = get<UciRepository>().getRequestsWithInit(UciCallRequests::class.java)
        settleUntil { calls.callIds.isNotEmpty() }
        // the number as the converter turns it for the phone server (outside line first)
        assertEquals("008977777", calls.getCallState(calls.callIds.single()).calledNumber)
    }

    @Test
    fun phoneContactDetailShowsItsNumbersAndMail() {
        tab(1)
        tapText("Hanna Huber")

        val shown = texts()
        assertTrue(shown.toString(), shown.containsAll(listOf("Hanna Huber", "030 1234", "hanna@example.com")))
    }
}
