package de.bravaria.call

/**
 * Singleton object for generating trace messages related to phone call tasks.
 */
internal object NumberCallTraceMessage : () -> String {

    /**
     * Returns a string indicating the execution of a 'UciRequest' on the current thread.
     *
     * @return
     * A string describing the current thread context for 'UciRequest' execution.
     */
    override fun invoke(): String = "Execute UciRequest on Thread: ${Thread.currentThread()}"
}
