/*
 * UciCallResolveResult carrying the number plus a Single that emits a nullable String.
 */
package de.bravaria.utils

import io.reactivex.Single

class RequestNecessary(number: String, val request: Single<String?>) : UciCallResolveResult(number)
