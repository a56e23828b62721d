/*
 * Parses a chat archive IQ into a ChatIQ by walking pull-parser events until the closing chat
 * element or the end of the document. Flags track the context: set marks a set block whose text is
 * ignored, body marks text inside a body element, and from separates received messages from sent
 * ones. Each accepted body text goes to ChatIQ.addChat with the last secs offset and sender jid
 * seen. The chat element must open before any message element, since addChat reads the start date
 * stored by setWithStart.
 */
package de.bravaria.chat

import de.bravaria.utils.date.DateFormatProvider
import java.text.ParseException
import java.util.Date
import org.jivesoftware.smack.packet.IqData
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.IqProvider
import org.jivesoftware.smack.xml.XmlPullParser
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class ChatIQProvider : IqProvider<ChatIQ>(), KoinComponent {
    private val dateFormatProvider: DateFormatProvider by inject()

    /**
     * <iq>
     *     <chat with=with start="start date">
     *         <to secs="">
     *             <body>Body</body>
     *         </to>
     *         <from jid="jid" secs="">
     *             <body>Body</body>
     *         </from>
     *         <set>...</set>
     *     </chat>
     * </iq>
     */
    override fun parse(
        xpp: XmlPullParser,
        initialDepth: Int,
        iqData: IqData,
        xmlEnvironment: XmlEnvironment
    ): ChatIQ {
        // The current millis are appended to the name and namespace, so they differ from those of
        // the parsed element.
        val namespace: String = xpp.namespace + System.currentTimeMillis()
        val ret = ChatIQ(xpp.name + System.currentTimeMillis(), namespace)
        var set = false
        var from = false
        var body = false
        var secs = 0
        var userFromJabberId = ""
        loop@ while (true) {
            val eventType = xpp.eventType
            when (eventType) {
                XmlPullParser.Event.START_ELEMENT -> {
                    when (xpp.name) {
                        "chat" -> {
                            val jabberId = xpp.getAttributeValue(null, "with") ?: ""
                            // On a parse error the current time is used, so message times become
                            // offsets from now.
                            val start: Date = try {
                                dateFormatProvider.smackDateFormat.parse(xpp.getAttributeValue(null, "start") ?: "")
                            } catch (e: ParseException) {
                                Timber.e(e)
                                Date()
                            }

                            ret.setWithStart(jabberId, start)
                            set = false
                            body = false
                        }
                        "set" -> {
                            set = true
                            body = false
                        }
                        "to" -> {
                            val secsAttr = xpp.getAttributeValue(null, "secs") ?: ""
                            // A missing or non-numeric secs becomes 0, meaning the chat start time
                            // itself.
                            secs = secsAttr.toIntOrNull() ?: 0
                            body = false
                            from = false
                            // Reset here so a sent message does not carry the jid of an earlier
                            // from element.
                            userFromJabberId = ""
                        }
                        "from" -> {
                            userFromJabberId = xpp.getAttributeValue(null, "jid") ?: ""
                            val secsAttr = xpp.getAttributeValue(null, "secs") ?: ""
                            secs = secsAttr.toIntOrNull() ?: 0
                            from = true
                            body = false
                        }
                        "body" -> body = true
                        else -> body = false
                    }
                }
                XmlPullParser.Event.TEXT_CHARACTERS -> {
                    // Text inside a set block, or outside a body element, is not treated as a
                    // message.
                    if (!set && body) {
                        ret.addChat(from, secs, xpp.text ?: "", userFromJabberId)
                    }
                }
                XmlPullParser.Event.END_ELEMENT -> {
                    if (xpp.name == "chat") {
                        break@loop
                    }
                    // Closing any other element, such as body, stops later text from being taken
                    // as message content.
                    body = false
                }
                XmlPullParser.Event.END_DOCUMENT -> break@loop
                else -> {
                }
            }
            // The parser advances at the end of each pass, so the first pass handles the event the
            // parser is on when parse is called.
            xpp.next()
        }
        return ret
    }
}
