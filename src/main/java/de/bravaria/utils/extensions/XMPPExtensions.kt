/*
 * Wraps sending a stanza in an RxJava Maybe, so the send happens on each subscription. The
 * matching reply goes through the caller's transform: a non-null result ends the Maybe with
 * success, null completes it empty; errors end it with an error.
 */
package de.bravaria.utils.extensions

import de.bravaria.chat.ChatController
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import org.jivesoftware.smack.ExceptionCallback
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.filter.StanzaFilter
import org.jivesoftware.smack.packet.Stanza
import timber.log.Timber

/**
 * T may be nullable, and returning null from transformFunction is the way to signal an empty
 * result.
 */
fun <T> Stanza.send(transformFunction: (Stanza) -> (T)): Maybe<T> {
    val thisSend = this
    return Maybe.create(object : MaybeOnSubscribe<T> {
        override fun subscribe(emitter: MaybeEmitter<T>) {
            try {
                // Only the reply carrying the same stanza id is passed on
                ChatController.sendStanza(thisSend, object : StanzaFilter {
                    override fun accept(packet: Stanza?): Boolean {
                        return packet!!.stanzaId == thisSend.stanzaId
                    }

                }, object : StanzaListener {
                    override fun processPacket(packet: Stanza?) {
                        val transform = transformFunction(packet!!)
                        if (transform != null) {
                            emitter.onSuccess(transform)
                        } else {
                            emitter.onComplete()
                        }
                    }
                }, object : ExceptionCallback {
                    override fun processException(exception: Exception?) {
                        // Logged before forwarding, so failures show up in the log even if the
                        // subscriber ignores errors.
                        Timber.e(exception)
                        emitter.onError(exception!!)
                    }

                })
            } catch (e: SmackException.NotConnectedException) {
                // A missing connection reaches the subscriber as an error of the Maybe rather than
                // as a thrown exception.
                Timber.e(e)
                emitter.onError(e)
            }

        }
    })
}
