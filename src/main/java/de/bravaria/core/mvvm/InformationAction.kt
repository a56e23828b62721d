/*
 * BaseEvent carrying one InformationData; data class equality compares that payload.
 */
package de.bravaria.core.mvvm

import de.bravaria.core.info.InformationData

data class InformationAction(val data: InformationData) : BaseEvent()
