package com.galtezo.core.recyclerview.interfaces

/**
 * Holds two mutable flags: whether it is sticky and whether to elevate once stuck.
 */
interface Sticky {
    var isSticky: Boolean
    var elevateIfSticked: Boolean
}
