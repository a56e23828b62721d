/*
 * Serializes a raw text fragment as an iq get stanza whose opening tag carries this stanza's id.
 */
package de.bravaria.utils

import org.jivesoftware.smack.packet.Stanza

class NewStanza(private val packet: String) : Stanza() {

    override fun toString(): String {
        return "<iq id='${this.stanzaId}' type='get'>$packet"
    }

    override fun toXML(): String {
        return toString()
    }

}
