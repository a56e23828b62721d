/*
 * Supplies a section name, which is an empty string unless overridden.
 */
package com.galtezo.core.recyclerview.interfaces

interface Sectionable {
    val sectionName: String get() = ""
}
