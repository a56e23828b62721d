/*
 * BaseEvent carrying a File; two are equal when their files are.
 */
package de.bravaria.core.mvvm

import java.io.File

data class OpenPdfFileAction(val file: File) : BaseEvent()
