/*
 * A marker exception with no message or data; only its type matters.
 */
package de.bravaria.call

class TargetIsCurrentUserException : Exception()
