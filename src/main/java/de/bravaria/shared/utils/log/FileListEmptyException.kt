/*
 * Signals that no log files were found to put into a zip archive.
 */
package de.bravaria.shared.utils.log

class FileListEmptyException : Exception()
