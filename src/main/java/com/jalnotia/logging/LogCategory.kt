package com.jalnotia.logging

/**
 * All log messages can be labeled with a log category. This can be used to filter messages in
 * the log to selectively display or suppress them.
 */
interface LogCategory {
    /** The log category that is displayed in the log message */
    val name: String

    /** The mask based filter value for this category */
    val category : Int
}
