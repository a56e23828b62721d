/*
 * Parses a chat-history IQ into a ChatIQ by walking pull-parser events until the closing chat
 * element or the document end. Flags kept across events decide what each body text means: the last
 * from or to element sets the sender direction and seconds offset, and a set element mutes body
 * text until the next chat element. Each body text becomes one addChat call, which needs the chat
 * element's start time to have been set first.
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

class ChatIQProvider : IqProvider<ChatIQ>(), KoinComponent {

    private val dateFormatProvider: DateFormatProvider by inject()

    val log: LoggerImplementationKt by lazy {
        LoggerFactory.getDefaultLogger().getLoggerKt(
            this.javaClass,
            DefaultLogCategory.CORE
        )
    }


    @Throws(XmlPullParserException::class, IOException::class, SmackParsingException::class)
    override fun parse(
        xpp: XmlPullParser,
        initialDepth: Int,
        iqData: IqData,
        xmlEnvironment: XmlEnvironment
    ): ChatIQ {

        // Name and namespace get the current millis appended, so the returned IQ does not carry
        // the parsed element's own name or namespace.
        val element = xpp.name + System.currentTimeMillis()
        val ns = xpp.namespace + System.currentTimeMillis()
        val iq = ChatIQ(element, ns)

        var insideSet = false
        var insideFrom = false
        var secs = 0
        var from = ""
        var insideBody = false

        // Starts at the parser's current event, so if the child element itself is named chat, its
        // attributes are read.
        loop@ while (true) {
            when (xpp.eventType) {
                XmlPullParser.Event.START_ELEMENT -> when (xpp.name) {
                    "chat" -> {
                        iq.setWithStart(
                            xpp.getAttributeValue(null, "with") ?: "",
                            try {
                                // A start that fails to parse is logged and replaced by the
                                // current time, so messages are then placed relative to now.
                                dateFormatProvider.getSmackDateFormat()
                                    .parse(xpp.getAttributeValue(null, "start") ?: "")
                            } catch (e: ParseException) {
                                log.error(e) { "" }
                                Date()
                            }
                        )
                        insideSet = false
                        insideBody = false
                    }
                    "set" -> {
                        insideBody = false
                        insideSet = true
                    }
                    "to" -> {
                        insideFrom = false
                        // A missing or non-numeric secs attribute becomes 0.
                        secs = (xpp.getAttributeValue(null, "secs") ?: "").toIntOrNull() ?: 0
                        insideBody = false
                        from = ""
                    }
                    "from" -> {
                        from = xpp.getAttributeValue(null, "jid") ?: ""
                        secs = (xpp.getAttributeValue(null, "secs") ?: "").toIntOrNull() ?: 0
                        insideBody = false
                        // True marks the following body as received, so addChat uses from as the
                        // sender; a to element clears it again.
                        insideFrom = true
                    }
                    "body" -> insideBody = true
                    else -> insideBody = false
                }
                XmlPullParser.Event.TEXT_CHARACTERS -> if (!insideSet && insideBody) {
                    iq.addChat(insideFrom, secs, xpp.text ?: "", from)
                }
                XmlPullParser.Event.END_ELEMENT -> {
                    if (xpp.name == "chat")
                        break@loop
                    // Any other closing tag ends the body, so stray text after it is ignored.
                    insideBody = false
                }
                XmlPullParser.Event.END_DOCUMENT -> break@loop
                else -> {
                }
            }
            xpp.next()
        }
        return iq
    }
}
