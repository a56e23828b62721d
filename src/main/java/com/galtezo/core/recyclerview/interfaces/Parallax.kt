/*
 * Requires one mutable flag saying whether parallax is enabled.
 */
package com.galtezo.core.recyclerview.interfaces

interface Parallax {
    var parallaxEnabled: Boolean
}
