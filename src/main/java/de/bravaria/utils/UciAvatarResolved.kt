/*
 * Avatar result wrapping a file, which may still be null.
 */
package de.bravaria.utils

import java.io.File

class UciAvatarResolved(file: File?) : UciAvatarResolveResult(file) {

}
