/*
 * Declares an active flag with empty hooks for turning active or inactive.
 */
package com.galtezo.core.recyclerview.interfaces

import androidx.annotation.CallSuper

interface Activable {
    var active: Boolean
    fun onActive() {}
    @CallSuper
    fun onInactive() {
    }
}
