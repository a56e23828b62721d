/*
 * Requires implementers to supply a read-only bindVar and a mutable layoutId.
 */
package com.galtezo.core.recyclerview.interfaces

interface Recyclable {
    val bindVar: Int
    var layoutId: Int
}
