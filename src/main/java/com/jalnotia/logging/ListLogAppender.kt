/*
 * Keeps recent log messages in memory, each prefixed with its write time and held newest first for
 * display.
 */
package com.jalnotia.logging

import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TreeSet

class ListLogAppender : LoggerDestination() {

    /**
     * Reverses natural string order; since every entry starts with the same fixed-width timestamp,
     * later entries sort first.
     */
    private val compare = Comparator<String> { obj1, obj2 ->
        val compareValue = obj1.compareTo(obj2)
        when {
            compareValue < 0 -> 1
            compareValue > 0 -> -1
            else -> 0
        }
    }

    /**
     * Because this is a set, an entry equal to an existing one (same millisecond and same text) is
     * dropped.
     */
    private val mLogList = TreeSet(compare)

    fun getLogMessages(): List<String> {
        synchronized(this) {
            return ArrayList<String>(mLogList)
        }
    }

    override fun write(details: LogDetails, message: String) {
        synchronized(this) {
            val timeStr = timeFormat.format(System.currentTimeMillis()) + " "
            var msg = timeStr.plus(message)
            if (msg.length >= MAX_MESSAGES_LENGTH) {
                // Messages of 1000 characters or more are cut to 999.
                msg = msg.substring(0, MAX_MESSAGES_LENGTH - 1)
            }
            mLogList.add(msg)
            if (mLogList.size >= MAX_MESSAGES_IN_LIST) {
                // The last element is the oldest; once the size reaches 200 it is removed, so at
                // most 199 entries remain.
                mLogList.remove(mLogList.last())
            }
            LinkedHashSet<String>(mLogList.size + 10).addAll(mLogList)
        }
    }

    companion object {
        private const val MAX_MESSAGES_LENGTH = 1000
        private const val MAX_MESSAGES_IN_LIST = 200
        private val timeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.GERMAN)
    }
}
