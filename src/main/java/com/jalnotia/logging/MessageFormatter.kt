/*
 * Fills placeholders left to right with the arguments that remain once a trailing throwable is set
 * aside.
 */
package com.jalnotia.logging

/**
 * Replaces each "{}" in a format text by the next argument. A Throwable as the last argument is
 * not put into the text but handed on as the throwable of the result.
 */
object MessageFormatter {
    private const val DELIMITER = "{}"

    fun format(format: String, arg: Any?): FormattingTuple = arrayFormat(format, arrayOf(arg))

    fun arrayFormat(format: String, arguments: Array<out Any?>): FormattingTuple {
        // Example: format("{}", e) yields the text "{}" with throwable e, because e is the last
        // argument and is never substituted.
        val throwable = arguments.lastOrNull() as? Throwable
        val values = if (throwable != null) arguments.dropLast(1) else arguments.toList()
        val builder = StringBuilder()
        var start = 0
        for (value in values) {
            val index = format.indexOf(DELIMITER, start)
            // Example: "x{}" with 1 and 2 gives "x1"; "a {} b {}" with 1 gives "a 1 b {}".
            if (index < 0) {
                break
            }
            builder.append(format, start, index).append(value)
            start = index + DELIMITER.length
        }
        builder.append(format, start, format.length)
        return FormattingTuple(builder.toString(), throwable)
    }
}
