package de.bravaria.ui.journal

import android.Manifest.permission.ANSWER_PHONE_CALLS
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.USE_SIP
import android.os.Looper
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidkeystore.AndroidKeyStoreProvider
import de.bravaria.R
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallListRequests
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.service.repository.phoneconverter.PhoneNumberConverterRepository
import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel
import de.bravaria.ui.journal.viewmodel.filter.FilterItemViewModel
import de.bravaria.ui.main.MainActivity
import java.nio.file.Paths
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import phoneserver.PhoneServer

/**
 * The journal as the main screen shows it after alice's login, against the phone server's
 * stand-in (seed: calls c1..c4, c4 in group 1, fax f1, voicemail v1).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class JournalTest {

    private val xmppPort = Integer.getInteger("xmpp.port", 15222)
    private var server: PhoneServer? = null
    private lateinit var main: MainActivity

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @After
    fun stop() {
        get<UciRepository>().disconnectFromUci()
        server?.stop()
    }

    /** Runs the main looper, its clock along with the real one, until the condition holds; fails after 20 s. */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out: $what")
            Thread.sleep(20)
        }
    }

    /**
     * Leaves alice logged in as the login form does (server, ports, credentials and call option
     * stored, the UCI connection made, the number converter configured, the permissions the app
     * asks for granted), then starts the main screen, whose root is the journal.
     */
    private fun journal(): JournalFragment {
        AndroidKeyStoreProvider.install()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            USE_SIP, RECORD_AUDIO, READ_PHONE_STATE, ANSWER_PHONE_CALLS, BLUETOOTH_CONNECT, POST_NOTIFICATIONS
        )
        val started = PhoneServer.start(Paths.get("stubs/server/seed.json"), "localhost", xmppPort, 0)
        server = started
        get<UserDataRepository>().apply {
            server = "localhost"
            port = xmppPort.toString()
            webPort = started.httpPort().toString()
            userNameUci = "alice"
            passwordUci = "alice-pw"
            chatEnabled = true
            callsEnabled = true
            defaultCall = "sip"
        }
        assertTrue(get<UciRepository>().createAndConnect(true, false, false))
        get<PhoneNumberConverterRepository>().getGlobalConfigs().blockingAwait()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("journal") { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is JournalFragment }
        return main.supportFragmentManager.findFragmentById(R.id.fragment_container) as JournalFragment
    }

    private fun JournalFragment.page(position: Int): List<JournalBaseItemViewModel> =
        viewModel.items[position].currentList?.snapshot()?.filterNotNull() ?: emptyList()

    /** Waits until the page lists the entries with these ids, in this order. */
    private fun JournalFragment.assertPage(position: Int, vararg ids: String) {
        try {
            waitUntil("page $position") { page(position).map { it.id } == ids.toList() }
        } catch (e: AssertionError) {
            assertEquals("page $position", ids.toList(), page(position).map { it.id })
        }
    }

    @Test
    fun tabsShowTheEntriesSyncedFromTheServer() {
        val journal = journal()

        // all (the user's own entries), calls, fax, chat, voicemail; newest first
        assertEquals(5, journal.viewModel.items.size)
        journal.assertPage(0, "v1", "c3", "c2", "f1", "c1")
        journal.assertPage(1, "c4", "c3", "c2", "c1")
        journal.assertPage(2, "f1")
        journal.assertPage(4, "v1")
        val missed = journal.page(1).first { it.id == "c3" }
        assertEquals("01761234567", missed.name)
        assertEquals("01761234567", missed.phoneNumber)
    }

    @Test
    fun callTypeAndGroupFiltersNarrowTheCallsAndAllPages() {
        val journal = journal()
        journal.assertPage(0, "v1", "c3", "c2", "f1", "c1")

        // the toolbar's filter button opens the call and group filters
        shadowOf(main).clickMenuItem(R.id.action_filter)
        assertTrue(journal.viewModel.showCallFilter.get())
        assertTrue(journal.viewModel.showGroupFilter.get())
        waitUntil("group filters") { journal.viewModel.groupFilterViewModel.items.size == 3 }

        // missed incoming calls only, on the all page and the calls page; faxes keep theirs
        val missedIncoming = journal.viewModel.callFilterViewModel.items.map { it as FilterItemViewModel }
            .first { it.id == "missed_incoming_call" }
        missedIncoming.onClick()
        journal.assertPage(0, "c4", "c3")
        journal.assertPage(1, "c4", "c3")
        journal.assertPage(2, "f1")

        // group "Sales" (1): its entries join the own entries of the all page
        missedIncoming.onClick()
        journal.viewModel.groupFilterViewModel.items.map { it as FilterItemViewModel }.first { it.id == "1" }.onClick()
        journal.assertPage(0, "c4")
        // and the own entries (group "")
        journal.viewModel.groupFilterViewModel.items.map { it as FilterItemViewModel }.first { it.id == "" }.onClick()
        journal.assertPage(0, "c4", "v1", "c3", "c2", "f1", "c1")
        assertEquals(listOf("1", ""), get<UserDataRepository>().filtersSelected)
    }

    @Test
    fun searchFindsEntriesOfEveryKindByNameOrNumber() {
        val journal = journal()
        journal.assertPage(0, "v1", "c3", "c2", "f1", "c1")
        val searchItem = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        searchItem.expandActionView()
        val search = searchItem.actionView as SearchView

        // a name: the call and the voicemail of Bob
        search.setQuery("Bob", true)
        journal.assertPage(0, "v1", "c1")
        // a number: the missed call from a mobile
        search.setQuery("0176", true)
        journal.assertPage(0, "c3")
        // less than three characters only hint at the rule; the list stays as it was
        search.setQuery("08", true)
        assertEquals("08", journal.viewModel.searchTerm.get())
        waitUntil("hint") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.search_restrict) }
        journal.assertPage(0, "c3")
        // collapsing the search shows everything again
        searchItem.collapseActionView()
        journal.assertPage(0, "v1", "c3", "c2", "f1", "c1")
    }
}
