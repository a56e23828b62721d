/*
 * UciCallResolveResult subclass whose number defaults to null when none is given.
 */
package de.bravaria.utils

class NotResolvable(number: String? = null) : UciCallResolveResult(number)
