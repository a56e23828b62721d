/*
 * Sealed base of the avatar results; every variant carries a nullable file.
 */
package de.bravaria.utils

import java.io.File

sealed class UciAvatarResolveResult(val file: File?)
