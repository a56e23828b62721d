/*
 * Parses a conversation-list IQ into a ChatListIQ: every chat start element met before the closing
 * list element or the document end adds one entry from its with and start attributes. Unlike the
 * chat parser, it keeps the element's own name and namespace and needs no state between events.
 */
package de.bravaria.shared.models.chat

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.shared.utils.date.DateFormatProvider
import de.bravaria.shared.utils.log.DefaultLogCategory
import java.io.IOException
import java.text.ParseException
import java.util.Date
import org.jivesoftware.smack.packet.IqData
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.parsing.SmackParsingException
import org.jivesoftware.smack.provider.IqProvider
import org.jivesoftware.smack.xml.XmlPullParser
import org.jivesoftware.smack.xml.XmlPullParserException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChatListIQProvider : IqProvider<ChatListIQ>(), KoinComponent {

    /**
     * Created on first use, which happens only when a start date fails to parse.
     */
    val log: LoggerImplementationKt by lazy {
        LoggerFactory.getDefaultLogger().getLoggerKt(
            this.javaClass,
            DefaultLogCategory.CORE
        )
    }

    private val dateFormatProvider: DateFormatProvider by inject()

    @Throws(XmlPullParserException::class, IOException::class, SmackParsingException::class)
    override fun parse(
        xpp: XmlPullParser,
        initialDepth: Int,
        iqData: IqData,
        xmlEnvironment: XmlEnvironment
    ): ChatListIQ {

        val iq = ChatListIQ(xpp.name, xpp.namespace)

        loop@ while (true) {
            when (xpp.eventType) {
                XmlPullParser.Event.START_ELEMENT -> when (xpp.name) {
                    "chat" -> iq.addChat(
                        xpp.getAttributeValue(null, "with") ?: "",
                        try {
                            // An unparsable start is logged and becomes the current time, so one
                            // bad entry does not stop the list.
                            dateFormatProvider.getSmackDateFormat()
                                .parse(xpp.getAttributeValue(null, "start") ?: "")
                        } catch (e: ParseException) {
                            log.error(e) { "" }
                            Date()
                        }
                    )
                }
                // Closing chat tags are passed over; only the end of list stops the loop, leaving
                // the parser on that tag.
                XmlPullParser.Event.END_ELEMENT -> if (xpp.name == "list")
                    break@loop
                XmlPullParser.Event.END_DOCUMENT -> break@loop
                else -> {
                }
            }
            xpp.next()
        }
        return iq
    }
}
