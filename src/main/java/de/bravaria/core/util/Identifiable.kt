/*
 * Lets items keep one identity across list updates; the key may be any type.
 */
package de.bravaria.core.util

/**
 * An item that keeps its identity across list updates through [id].
 */
interface Identifiable {
    val id: Any
}
