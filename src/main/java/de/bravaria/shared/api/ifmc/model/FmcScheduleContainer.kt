package de.bravaria.shared.api.ifmc.model

import androidx.databinding.BaseObservable

/**
 * Wrapper for FmcSchedule
 * It carries a stable ID, for example to use it in a RecyclerView.
 */
data class FmcScheduleContainer(val stableId: Long, val fmcSchedule: FmcSchedule): BaseObservable()
