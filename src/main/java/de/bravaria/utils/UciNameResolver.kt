/*
 * Works out the display name of the other party of a call. The result is a resolved name, a
 * not-resolvable result, or a request built on CallInformationHelper.getName. Names seen on calls
 * or returned by lookups are kept in a number-to-name cache held by this singleton. A number stays
 * in runningNameLookUp after its lookup starts, and only a failed lookup removes it.
 */
package de.bravaria.utils

import de.bravaria.integration.uci.java.v30.values.CallState
import de.bravaria.shared.call.BaseCall
import de.bravaria.shared.call.UciCall
import de.bravaria.shared.call.UciConferenceCall
import de.bravaria.shared.utils.extensions.lazyFast

object UciNameResolver {

    //<number, name>
    private val nameCache: MutableMap<String, String> by lazyFast { mutableMapOf() }

    private val runningNameLookUp: MutableSet<String> by lazyFast { mutableSetOf() }

    fun getCallerName(uciCall: BaseCall): UciCallResolveResult {

        if (uciCall.state == CallState.PARKED)
            return NotResolvable()

        return when (uciCall) {
            is UciConferenceCall -> {
                uciCall.name.takeIf { it.isNotBlank() }?.let { Resolved(it) } ?: NotResolvable(uciCall.number)
            }
            is UciCall -> {
                // When this side placed the call the called party is shown, otherwise the caller.
                val (number: String, name: String) = if (uciCall.isCaller)
                    uciCall.calledNumber to uciCall.calledName.trim()
                else
                    uciCall.callerNumber to uciCall.callerName.trim()
    
                if (number.isBlank())
                    return NotResolvable()

                // A name of exactly "RBT:" shows the number with an "RBT: " prefix, added only if
                // missing, so 1234 becomes "RBT: 1234".
                if (name == "RBT:")
                    return Resolved(if (!number.startsWith("RBT:")) "RBT: $number" else number)

                if (name.isNotEmpty())
                    nameCache[number] = name

                // A name carried by the call wins, since it has just overwritten any cached one.
                nameCache[number]?.also { return Resolved(it) }

                // add returns false when a lookup for this number was already started, so only the
                // first caller receives the request.
                if (runningNameLookUp.add(number)) {
                    // Removing the number on error lets a later call retry, while a blank lookup
                    // result is not cached.
                    RequestNecessary(
                        number,
                        CallInformationHelper.getName(number)
                            .doOnError { runningNameLookUp.remove(number) }
                            .doOnSuccess {
                                if (!it.isNullOrBlank())
                                    nameCache[number] = it
                            }
                    )
                } else {
                    NotResolvable(number)
                }
            }
        }
    }

}
