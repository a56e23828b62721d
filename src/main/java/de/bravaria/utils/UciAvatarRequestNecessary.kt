/*
 * Avatar result whose file is always null, carrying a Single that emits a nullable File.
 */
package de.bravaria.utils

import io.reactivex.Single

import java.io.File

class UciAvatarRequestNecessary(val request: Single<File?>) : UciAvatarResolveResult(null) {

}
