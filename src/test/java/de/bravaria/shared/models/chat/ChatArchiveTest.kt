/*
 * Parses chat archive IQ stanzas with Smack's PacketParserUtils after the application has been
 * created, because creating it registers the parsers that produce ChatIQ and ChatListIQ. One test
 * checks how a conversation's messages get their sender, time, id and partner, and that recent
 * messages are left out. The other checks the list of conversations.
 */
package de.bravaria.shared.models.chat

import androidkeystore.AndroidKeyStoreProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smack.util.PacketParserUtils
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

/** The server's chat archive answers, as the app reads them (Main registers their providers). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ChatArchiveTest {

    @After
    fun stopApp() = stopKoin()


    /**
     * Uses UTC, milliseconds, a literal Z and a fixed locale, so formatted and parsed times
     * compare exactly.
     */
    private val stamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    private fun parse(xml: String): IQ {
        // Creating the application is what registers the providers; without it, parseStanza would
        // not return a ChatIQ or ChatListIQ.
        AndroidKeyStoreProvider.install()
        RuntimeEnvironment.getApplication()
        return PacketParserUtils.parseStanza(xml)
    }

    @Test
    fun aConversationsMessagesCountFromItsStartAndTheLastTenSecondsAreLeftToTheLiveChat() {
        // The start is rounded down to whole seconds so that it survives the millisecond format
        // exactly, and it lies one minute in the past. The message at secs 55 is then about 5
        // seconds old, which falls within the last ten seconds, so it is dropped.
        val start = Date(System.currentTimeMillis() / 1000 * 1000 - 60_000)
        val chat = parse(
            "<iq xmlns='jabber:client' type='result' id='a1'>" +
                "<chat xmlns='urn:xmpp:archive' with='bob@localhost' start='${stamp.format(start)}'>" +
                "<from secs='0' jid='bob@localhost'><body>Are you there?</body></from>" +
                "<to secs='20'><body>On my way</body></to>" +
                "<from secs='55' jid='bob@localhost'><body>Just now</body></from>" +
                "<set xmlns='http://jabber.org/protocol/rsm'><count>3</count></set></chat></iq>"
        ) as ChatIQ

        assertEquals(listOf("Are you there?", "On my way"), chat.messages.map { it.text })
        val (received, sent) = chat.messages
        assertEquals("bob@localhost", received.sender)
        // A to element has no jid, so the sender is the user's own Jabber id.
        assertEquals(ChatModel.userJabberId, sent.sender)
        // The message time is the start plus secs, in milliseconds: 20 seconds gives start +
        // 20000.
        assertEquals(start.time + 20_000, sent.date.time)
        // The id is the partner's JID followed by the message time in epoch milliseconds.
        assertEquals("bob@localhost${start.time + 20_000}", sent.id)
        // Both directions record the conversation partner as with.
        assertEquals(listOf("bob@localhost", "bob@localhost"), chat.messages.map { it.with })
    }

    @Test
    fun theListNamesEachConversationWithItsPartnerAndStart() {
        val list = parse(
            "<iq xmlns='jabber:client' type='result' id='a2'><list xmlns='urn:xmpp:archive'>" +
                "<chat with='bob@localhost' start='2024-05-02T09:15:00.000Z'/>" +
                "<chat with='team@chatrooms.localhost' start='2024-05-03T10:00:00.000Z'/>" +
                "<set xmlns='http://jabber.org/protocol/rsm'><count>2</count></set></list></iq>"
        ) as ChatListIQ

        assertEquals(listOf("bob@localhost", "team@chatrooms.localhost"), list.chatData.map { it.with })
        // The second entry's start is parsed back into the same instant that the formatter reads
        // from the string.
        assertEquals(stamp.parse("2024-05-03T10:00:00.000Z"), list.chatData[1].starts)
    }
}
