/*
 * Shared helpers: an unsynchronized lazy delegate, UTF-8 conversions between char and byte arrays
 * that zero their working buffers, and running a block on the main thread.
 */
package de.bravaria.shared.utils.extensions

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.util.Arrays

inline fun <T> lazyFast(noinline operation: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { operation() }

fun CharArray.toBytes(): ByteArray {
    val byteBuffer = Charset.forName("UTF-8").encode(CharBuffer.wrap(this))
    val bytes = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit())
    Arrays.fill(byteBuffer.array(), 0.toByte())
    return bytes
}

fun ByteArray.toChars(): CharArray {
    val byteBuffer = ByteBuffer.wrap(this)
    val cBuffer = Charset.forName("UTF-8").decode(byteBuffer)
    val chars = Arrays.copyOf(cBuffer.array(), cBuffer.limit())
    Arrays.fill(cBuffer.array(), '\u0000')
    // byteBuffer wraps the receiver, so this also clears the caller's own ByteArray.
    Arrays.fill(byteBuffer.array(), 0.toByte())
    return chars
}

/**
 * Off the main thread, f is posted and runs later, not before this returns.
 */
fun uiThread(f: () -> Unit) {
    if (ContextHelper.isInMainThread())
        f.invoke()
    else
        ContextHelper.handler.post { f.invoke() }
}
