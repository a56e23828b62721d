package de.bravaria.ui.journal

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.graphics.Rect
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import de.bravaria.R
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallListRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.integration.uci.java.v30.values.CallState
import de.bravaria.integration.uci.v30.client.UciProxy
import de.bravaria.integration.uci.v30.client.UciProxyFactory
import de.bravaria.integration.uci.v30.client.transport.xmpp.XmppUcpTransportFactory
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.MissingCallsHelper
import de.bravaria.shared.utils.extensions.getFormatDateToServerFormat
import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel
import de.bravaria.ui.journal.viewmodel.journal.JournalBaseVoicemailEventViewModel
import de.bravaria.ui.login.SERVER
import de.bravaria.ui.login.texts
import de.bravaria.ui.login.views
import de.bravaria.ui.journal.adapter.JournalAdapter
import de.bravaria.ui.main.LoggedInApp
import de.bravaria.ui.main.MainActivity
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Date
import java.util.UUID
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/**
 * The journal as the main screen shows it after alice's login, against the phone server's
 * stand-in (seed: calls c1..c4, c4 in group 1, fax f1, voicemail v1).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class JournalTest {

    private lateinit var app: LoggedInApp
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var main: MainActivity

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @After
    fun stop() {
        if (!::app.isInitialized) return
        File(main.dataDir, "cache").toPath().takeIf { Files.isSymbolicLink(it) }?.let { Files.delete(it) }
        app.close()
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

    /** Alice logged in; the main screen's root, the journal. */
    private fun journal(): JournalFragment {
        app = LoggedInApp()
        controller = app.main
        main = controller.get()
        return app.shown()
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

        // all (the user's own entries), calls, fax, chat, voicemail; newest first (the chat tab
        // from the chat archive: ChatTest)
        assertEquals(5, journal.viewModel.items.size)
        journal.assertPage(0, "v1", "c3", "c2", "f1", "c1")
        journal.assertPage(1, "c4", "c3", "c2", "c1")
        journal.assertPage(2, "f1")
        journal.assertPage(4, "v1")
        val missed = journal.page(1).first { it.id == "c3" }
        assertEquals("01761234567", missed.name)
        assertEquals("01761234567", missed.phoneNumber)

        // on screen: the rows of the selected tab
        waitUntil("rows of the all tab") { texts(main.window.decorView).containsAll(listOf("Bob Berg", "01761234567", "Pizza Service")) }
        main.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(JournalParentViewModel.POSITION_FAX, false)
        waitUntil("rows of the fax tab") { "Order 4711" in texts(main.window.decorView) && "Pizza Service" !in texts(main.window.decorView) }
    }

    @Test
    fun callTypeAndGroupFiltersNarrowTheCallsAndAllPages() {
        val journal = journal()
        journal.assertPage(0, "v1", "c3", "c2", "f1", "c1")

        // the toolbar's filter button opens the call and group filters
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_filter, 0)
        assertTrue(journal.viewModel.showCallFilter.get())
        waitUntil("group filters") { texts(main.window.decorView).containsAll(listOf("Own", "Sales", "Support")) }

        // missed incoming calls only, on the all page and the calls page; faxes keep theirs
        tap(views(main.window.decorView).first { it is ImageView && it.isShown && shadowOf(it.drawable).createdFromResId == R.drawable.ic_missed_incoming_call })
        journal.assertPage(0, "c4", "c3")
        journal.assertPage(1, "c4", "c3")
        journal.assertPage(2, "f1")

        // group "Sales" (1) alone: only its entries; with "Own": the own entries besides
        tap(views(main.window.decorView).first { it is ImageView && it.isShown && shadowOf(it.drawable).createdFromResId == R.drawable.ic_missed_incoming_call })
        tap(views(main.window.decorView).first { it is TextView && it.text.toString() == "Sales" })
        journal.assertPage(0, "c4")
        tap(views(main.window.decorView).first { it is TextView && it.text.toString() == "Own" })
        journal.assertPage(0, "c4", "v1", "c3", "c2", "f1", "c1")
        assertEquals(listOf("1", ""), get<UserDataRepository>().filtersSelected)
    }

    /** Taps the view: the click goes to the nearest view that takes clicks. */
    private fun tap(view: View) {
        var v: View = view
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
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
        // a term nothing matches: the page says it lists nothing
        search.setQuery("Zorro", true)
        waitUntil("empty text") { shows(main.getString(R.string.no_call_events)) }
        // collapsing the search shows everything again
        searchItem.collapseActionView()
        journal.assertPage(0, "v1", "c3", "c2", "f1", "c1")
    }

    private fun serverCallIds() = get<UciRepository>().getRequestsWithInit(UciCallListRequests::class.java)
        .getCallList(Date(), Date(0), null, null, "", null, null, 0, 500).entries.map { it.id }

    /** Whether the screen shows the text (a snackbar's, for one). */
    private fun shows(text: String) = text in texts(main.window.decorView)

    /** Opens the tab and taps its row that shows the text, which opens the row's details and actions. */
    private fun openRow(tab: Int, text: String): View {
        main.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(tab, false)
        var row: View? = null
        waitUntil("row $text") {
            row = views(main.window.decorView).firstOrNull { v ->
                (v.parent as? RecyclerView)?.adapter is JournalAdapter && v.getGlobalVisibleRect(Rect()) && text in texts(v)
            }
            row != null
        }
        views(row!!).first { it is FrameLayout && it.hasOnClickListeners() }.performClick()
        return row!!
    }

    @Test
    fun deletingAnEntryRemovesItOnTheServerAndInRoom() {
        val journal = journal()
        journal.assertPage(1, "c4", "c3", "c2", "c1")

        openRow(JournalParentViewModel.POSITION_CALLS, "Pizza Service").findViewById<View>(R.id.delete_button).performClick()
        journal.assertPage(1, "c4", "c3", "c1")
        journal.assertPage(0, "v1", "c3", "f1", "c1")
        assertEquals(listOf("c4", "c3", "c1"), serverCallIds())

        // an entry another client deleted meanwhile: the server refuses, the journal keeps it
        get<UciRepository>().getRequestsWithInit(UciCallListRequests::class.java).deleteCallListEntry("c1")
        openRow(JournalParentViewModel.POSITION_CALLS, "Bob Berg").findViewById<View>(R.id.delete_button).performClick()
        waitUntil("error message") { shows(main.getString(R.string.delete_journal_item_failed)) }
        journal.assertPage(1, "c4", "c3", "c1")
    }

    @Test
    fun voicemailPlaysTheRecordingFromTheServer() {
        // the device's player, given a recording of 12 s
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(12_000, 0) }
        ShadowMediaPlayer.setCreateListener { player, shadow -> players.add(player to shadow) }
        val journal = journal()
        journal.assertPage(4, "v1")
        val voicemail = journal.page(4).single() as JournalBaseVoicemailEventViewModel
        assertEquals("- 00:12", "- " + voicemail.timeLeft.get())

        val play = openRow(4, "Bob Berg").findViewById<View>(R.id.voicemail_bar).let { bar -> views(bar).first { it is ImageButton } }
        play.performClick()
        waitUntil("playing") { voicemail.isPlaying.get() }
        val (_, player) = players.last()
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        // what it plays is the server's recording of the voicemail: a WAV of 12 s
        val wav = File(player.sourceUri.path!!).readBytes()
        assertEquals("RIFF", String(wav, 0, 4, Charsets.US_ASCII))
        assertEquals(12L, (wav.size - 44L) / ByteBuffer.wrap(wav, 28, 4).order(ByteOrder.LITTLE_ENDIAN).int)
        waitUntil("time passes") { voicemail.playingTime.get() >= 2 }
        assertEquals("- 00:10", voicemail.timeLeft.get())

        play.performClick()
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.state)
        assertFalse(voicemail.isPlaying.get())
    }

    private val players = mutableListOf<Pair<MediaPlayer, ShadowMediaPlayer>>()

    @Test
    fun voicemailPlayerIsReleasedWhenTheJournalIsLeftAndPlaysAgainOnReturn() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(12_000, 0) }
        ShadowMediaPlayer.setCreateListener { player, shadow -> players.add(player to shadow) }
        fun play(journal: JournalFragment) {
            journal.assertPage(4, "v1")
            openRow(4, "Bob Berg").findViewById<View>(R.id.voicemail_bar).let { bar -> views(bar).first { it is ImageButton } }.performClick()
            val voicemail = journal.page(4).single() as JournalBaseVoicemailEventViewModel
            waitUntil("playing") { voicemail.isPlaying.get() }
        }
        play(journal())
        val (_, first) = players.last()
        assertEquals(ShadowMediaPlayer.State.STARTED, first.state)

        // another screen: the player is let go
        app.openDrawerEntry(R.id.drawer_menu_item_conferences)
        assertEquals(ShadowMediaPlayer.State.END, first.state)

        // back on the journal the voicemail plays again
        app.openDrawerEntry(R.id.drawer_menu_item_journal)
        play(app.shown())
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().second.state)
    }

    @Test
    fun faxOpensAsPdfThroughTheFileProvider() {
        val journal = journal()
        // as on Android, the JVM's temporary files are the app's cache
        val cache = main.cacheDir
        cache.deleteRecursively()
        Files.createSymbolicLink(cache.toPath(), Paths.get(System.getProperty("java.io.tmpdir")))
        journal.assertPage(2, "f1")

        openRow(JournalParentViewModel.POSITION_FAX, "Order 4711").findViewById<View>(R.id.primary_action).performClick()
        var viewer: Intent? = null
        waitUntil("pdf viewer") { viewer = shadowOf(main).nextStartedActivity; viewer != null }
        assertEquals(Intent.ACTION_VIEW, viewer!!.action)
        assertEquals("application/pdf", viewer!!.type)
        assertEquals("de.bravaria.fileprovider", viewer!!.data!!.authority)
        // read, not closed: closing a provider's stream needs java.io opened to Robolectric
        val pdf = String(main.contentResolver.openInputStream(viewer!!.data!!)!!.readBytes(), Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF"))
        assertTrue(pdf.contains("Order 4711"))
    }

    /** A second phone, bob's, driven over UCI as the app drives it. */
    private fun bob(): UciProxy = UciProxyFactory.createWithTransportFactory(
        XmppUcpTransportFactory("Android-" + UUID.randomUUID(), SERVER, Integer.getInteger("xmpp.port", 15222), true)
    ).createUciProxy("bob", "bob-pw").apply { connect() }

    @Test
    fun missedCallShowsItsNotificationWhoseCallBackPlacesTheCall() {
        val journal = journal()
        // the user allowed the app's notifications
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS)
        val bob = bob()
        try {
            // bob calls alice (101) and hangs up before she answers
            val bobsCalls = bob.getRequests(UciCallRequests::class.java)
            val call = bobsCalls.placeCallWithNumber("101", "", "")
            bobsCalls.hangupCall(call)

            val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
            var missed: Notification? = null
            waitUntil("missed call notification") {
                missed = notifications.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == "Bob Berg" }
                missed != null
            }
            waitUntil("journal entry") { journal.page(1).firstOrNull()?.name == "Bob Berg" }

            // its call-back button opens the main screen, which calls bob back with the default option
            val expanded = missed!!.bigContentView.apply(main, FrameLayout(main))
            expanded.findViewById<View>(R.id.call_back_container).performClick()
            val callBack = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(MainActivity.ACTION_MISSING_CALL_BACK, callBack.action)
            controller.newIntent(callBack)
            waitUntil("bob's phone rings") { bobsCalls.callIds.isNotEmpty() }
            val ringing = bobsCalls.getCallState(bobsCalls.callIds.single())
            assertEquals(CallState.RINGING, ringing.state)
            assertEquals("101", ringing.callerNumber)
        } finally {
            bob.disconnect()
        }
    }

    @Test
    fun callMissedSinceTheLastLogoutIsNotifiedBySync() {
        journal()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS)
        val user = get<UserDataRepository>()
        val manager = main.getSystemService(NotificationManager::class.java)
        fun notified() = shadowOf(manager).allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE)?.startsWith("Bob Berg") == true }
        val bob = bob()
        try {
            val bobsCalls = bob.getRequests(UciCallRequests::class.java)
            bobsCalls.hangupCall(bobsCalls.placeCallWithNumber("101", "", ""))
            waitUntil("missed call notification") { notified() }
            manager.cancelAll()
        } finally {
            bob.disconnect()
        }
        // alice logged out three hours ago (stored as the app stores it); the sync on connect tells her of bob's call
        user.lastTimeLogOut = getFormatDateToServerFormat(Date(System.currentTimeMillis() - 3 * 3_600_000), user)
        user.lastSyncMissingCall = Date(0)

        MissingCallsHelper().syncMissedCalls()
        waitUntil("missed call notified again by the sync") { notified() }
    }

    @Test
    fun newFaxIsListedAndNotifiedWhileTheJournalIsNotOnScreen() {
        val journal = journal()
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        fun faxNotification(id: String) = notifications.getNotification(id.toInt())

        // with the journal on screen the fax is only listed
        val shown = app.server.receiveFax("alice", "08966666", "4711109", "Delivery note")
        journal.assertPage(2, shown, "f1")
        assertEquals(null, faxNotification(shown))

        // in the background it is notified, from its sender's number when it has no description
        controller.pause().stop()
        val notified = app.server.receiveFax("alice", "08977777", "4711109", "")
        waitUntil("fax notification") { faxNotification(notified) != null }
        assertEquals(main.getString(R.string.new_fax), faxNotification(notified).extras.getString(Notification.EXTRA_TITLE))
        assertEquals(main.getString(R.string.from) + " 08977777", faxNotification(notified).extras.getString(Notification.EXTRA_TEXT))
    }
}
