/*
 * Holds a message's text together with the Date it carries.
 */
package de.bravaria.utils

import java.util.Date

data class LatestMessage(val text: String, val messageDate: Date)
