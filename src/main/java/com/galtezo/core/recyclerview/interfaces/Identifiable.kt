/*
 * Gives an item an integer id.
 */
package com.galtezo.core.recyclerview.interfaces

interface Identifiable {
    val id: Int
}
