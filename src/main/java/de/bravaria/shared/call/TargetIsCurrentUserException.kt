/*
 * Has no message or cause, so handlers tell it apart by type alone.
 */
package de.bravaria.shared.call

class TargetIsCurrentUserException : Exception()
