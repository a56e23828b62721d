/*
 * Runs a block inline when the current thread is ContextHelper.mainThread, and otherwise posts it
 * to ContextHelper.handler; if the inline run throws, it is posted once more.
 */
package com.galtezo.core.recyclerview.helper

fun retryOnNextUiLoop(f: () -> Unit) {
    if (isUiThread()) {
        try {
            f()
        } catch (e: Exception) {
            e.printStackTrace()
            ContextHelper.handler.post { f() }
        }
    } else {
        ContextHelper.handler.post { f() }
    }
}

inline fun <T> measure(name: String = "measure", block: () -> T): T {
    System.currentTimeMillis()
    return block()
}

fun isUiThread() = ContextHelper.mainThread == Thread.currentThread()
