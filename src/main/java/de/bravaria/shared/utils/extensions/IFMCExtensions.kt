/*
 * Converts FmcPhone integration records into IfmcPhone models for the ifmc API, copying each
 * phone's id, active state, delay, number and schedules. Schedules are mapped one to one, with
 * each weekday flag copied into a matching boolean.
 */
package de.bravaria.shared.utils.extensions

import de.bravaria.integration.uci.java.v30.types.FmcPhone
import de.bravaria.shared.api.ifmc.model.FmcSchedule
import de.bravaria.shared.api.ifmc.model.IfmcPhone

fun List<FmcPhone>.toIfmcPhone(): List<IfmcPhone> {
    // One IfmcPhone per FmcPhone, in the same order. telephoneId becomes a string, and isConfirm
    // fills confirm.
    return map { fmcPhone ->
        IfmcPhone(
            id = fmcPhone.fmcId,
            telephoneId = fmcPhone.telephoneId.toString(),
            active = fmcPhone.isActive,
            delay = fmcPhone.delay,
            confirm = fmcPhone.isConfirm,
            number = fmcPhone.number,
            fmcSchedule = fmcPhone.schedules.map {
                // Begin and end times are passed through unchanged, with no time-zone or format
                // conversion here.
                FmcSchedule(
                    timeBegin = it.timeBegin,
                    timeEnd = it.timeEnd,
                    monday = it.isMonday,
                    tuesday = it.isTuesday,
                    wednesday = it.isWednesday,
                    thursday = it.isThursday,
                    friday = it.isFriday,
                    saturday = it.isSaturday,
                    sunday = it.isSunday
                )
            }
        )
    }
}
