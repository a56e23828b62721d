package com.galtezo.core.recyclerview.interfaces

import androidx.annotation.CallSuper

interface Activable {
    var isActive: Boolean
    fun onActive() {}
    @CallSuper
    fun onInactive() {
    }
}
