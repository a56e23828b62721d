/*
 * Supplies log text lazily: each invoke reads the current thread, so the text names the calling
 * thread.
 */
package de.bravaria.shared.service.repository

/**
 * Log text for a UCI request about to run; names the thread it runs on when the text is built.
 */
internal object ExecuteUciRequestWithResultLogMessage : () -> String {

    override fun invoke() = "Execute UciRequest on Thread: ${Thread.currentThread()}"
}
