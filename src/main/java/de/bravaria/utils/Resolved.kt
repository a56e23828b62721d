/*
 * UciCallResolveResult built from a name, which is handed up as its superclass constructor
 * argument.
 */
package de.bravaria.utils

class Resolved(name: String) : UciCallResolveResult(name)
