/*
 * Wraps a single IfmcPhone as the request's only field.
 */
package de.bravaria.api.ifmc.request

import de.bravaria.api.ifmc.model.IfmcPhone

data class UpdateIfmcPhoneRequest(
    val ifmcPhone: IfmcPhone
)
