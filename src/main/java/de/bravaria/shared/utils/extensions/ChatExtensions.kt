/*
 * Exposes a FunctionKey's chatId unchanged under the name jabberId.
 */
package de.bravaria.shared.utils.extensions

import de.bravaria.integration.uci.java.v30.types.FunctionKey

val FunctionKey.jabberId: String get() = chatId
