/*
 * Pairs a formatted message with an optional throwable.
 */
package com.jalnotia.logging

class FormattingTuple(val message: String, val throwable: Throwable? = null)
