package de.bravaria.shared.utils.extensions

import de.bravaria.integration.uci.java.v30.types.FmcPhone
import de.bravaria.shared.api.ifmc.model.FmcSchedule
import de.bravaria.shared.api.ifmc.model.IfmcPhone

fun List<FmcPhone>.toIfmcPhone(): List<IfmcPhone> {
    // One IfmcPhone per FmcPhone, in the same order. telephoneId becomes a string, and isConfirm
    // fills isTypePhone.
    return map { fmcPhone ->
        IfmcPhone(
            uuid = fmcPhone.fmcId,
            telephoneId = fmcPhone.telephoneId.toString(),
            isActive = fmcPhone.isActive,
            delay = fmcPhone.delay,
            isTypePhone = fmcPhone.isConfirm,
            number = fmcPhone.number,
            schedules = fmcPhone.schedules.map {
                // Copies the time range and all seven day flags as they are.
                FmcSchedule(
                    timeBegin = it.timeBegin,
                    timeEnd = it.timeEnd,
                    isMonday = it.isMonday,
                    isTuesday = it.isTuesday,
                    isWednesday = it.isWednesday,
                    isThursday = it.isThursday,
                    isFriday = it.isFriday,
                    isSaturday = it.isSaturday,
                    isSunday = it.isSunday
                )
            }
        )
    }
}
