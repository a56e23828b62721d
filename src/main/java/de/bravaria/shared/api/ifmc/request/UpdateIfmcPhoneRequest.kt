/*
 * Request body that wraps a single IfmcPhone to send as an update.
 */
package de.bravaria.shared.api.ifmc.request

import de.bravaria.shared.api.ifmc.model.IfmcPhone

data class UpdateIfmcPhoneRequest(val ifmcPhone: IfmcPhone)
