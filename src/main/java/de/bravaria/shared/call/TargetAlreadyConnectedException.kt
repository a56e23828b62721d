/*
 * Has no message or cause, so only its type tells callers what failed.
 */
package de.bravaria.shared.call

class TargetAlreadyConnectedException : Exception()
