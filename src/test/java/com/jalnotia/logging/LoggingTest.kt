/*
 * Logs through a factory set to INFO with one file destination in a temporary folder, then checks
 * that the file holds only the INFO line.
 */
package com.jalnotia.logging

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class LoggingTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun writesALineAtAnEnabledLevelAndDropsOneBelowIt() {
        val logDir = folder.newFolder("Logs")
        val factory = LoggerFactory()
            .updateLevel(Level.INFO)
            .addDestination(FileLogger(logDir, "Logfile.App"))
        val log = factory.getLoggerKt(LoggingTest::class.java)

        log.info { "Logger Configured" }
        log.debug { "below the level" }

        // single() also asserts that the destination wrote exactly one file.
        val lines = logDir.listFiles()!!.single().readLines()
        assertEquals(1, lines.size)
        // Only the end of the line is checked, and the line is the failure message.
        assertTrue(lines[0], lines[0].endsWith("[I|LoggingTest] Logger Configured"))
    }
}
