/*
 * Builds the what's-new text for this app version. On subscription it downloads an XML document
 * and finds each child of the root whose version attribute equals currentVersion. It collects the
 * text of that element's children by their language attribute. The device language's text is
 * chosen, falling back to English, then German, then an empty string. That text becomes simple
 * HTML, with newlines turned into br tags and the custom href tag into an anchor.
 */
package de.bravaria.utils

import io.reactivex.internal.operators.single.SingleFromCallable
import java.net.URL
import java.util.Locale
import java.util.concurrent.Callable
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Element
import org.xml.sax.InputSource

object WhatsNewHelper {

    const val currentVersion = "8.0.4(442)"

    /**
     * SingleFromCallable runs the callable on each subscription, so every subscriber triggers a
     * fresh download.
     */
    val textToShow: SingleFromCallable<String> = SingleFromCallable(Callable {

        //<language, text>
        val texts: MutableMap<String, String> = LinkedHashMap()

        // The system property "bravaria.whatsnew.url" points it elsewhere (e.g. a server on this machine).
        val url = URL(System.getProperty("bravaria.whatsnew.url", "https://cdn.example/clients/SFAndroidWhatsNewInfo.xml"))

        val factory = DocumentBuilderFactory.newInstance()
        try {
            // Refuse DTDs so the remote document cannot pull in external entities
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
        } catch (e: ParserConfigurationException) {
            // Parser does not support the feature; keep its defaults
        }

        val xmlDoc = factory.newDocumentBuilder().parse(InputSource(url.openStream()))

        xmlDoc.documentElement.normalize()

        val versionNodes = xmlDoc.documentElement.childNodes
        // The inclusive range reaches index length, where item returns null, so that pass is
        // skipped.
        for (i in 0..versionNodes.length) {
            val node = versionNodes.item(i) as? Element

            node?.attributes?.getNamedItem("version")?.nodeValue?.let { xmlVersion ->
                if (xmlVersion == currentVersion) {
                    val contentNodes = node.childNodes
                    for (j in 0..contentNodes.length) {
                        val contentNode = contentNodes.item(j) as? Element

                        // Only the first child's nodeValue is kept, and a later element with the
                        // same language replaces an earlier one.
                        contentNode?.attributes?.getNamedItem("language")?.nodeValue?.also { language ->
                            contentNode.childNodes.item(0)?.also { textNode ->
                                texts[language] = textNode.nodeValue
                            }
                        }
                    }
                }
            }
        }

        (texts[Locale.getDefault().language] ?: texts["en"] ?: texts["de"] ?: "")
            .replace("\n", "<br>")
            .replace("<href=", "<a href=")
            .replace("</href>", "</a>")
    })

}
