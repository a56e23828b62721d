/*
 * An IOException that carries the reason a request URL could not be set.
 */
package de.bravaria.shared.api

import java.io.IOException

class SetUrlFailedException(override val message: String) : IOException(message)
