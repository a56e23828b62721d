/*
 * Lists the three redirect setting kinds: ALWAYS, BUSY and TIMEOUT.
 */
package de.bravaria.shared.entity.redirection

enum class RedirectSettingType { ALWAYS, BUSY, TIMEOUT }
