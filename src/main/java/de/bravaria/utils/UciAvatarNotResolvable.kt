/*
 * Avatar result for the case that cannot be resolved; its file defaults to null.
 */
package de.bravaria.utils

import java.io.File

class UciAvatarNotResolvable(file: File? = null) : UciAvatarResolveResult(file) {

}
