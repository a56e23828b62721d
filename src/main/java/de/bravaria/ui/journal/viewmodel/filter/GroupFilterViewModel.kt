/*
 * Builds group filter toggles, an own entry followed by one per group setting, and tracks the
 * chosen ids in selectedGroupIds, which is written back to userDataRepository.filtersSelected.
 * Initial selection comes from the stored ids.
 */
package de.bravaria.ui.journal.viewmodel.filter

import androidx.databinding.ObservableArrayList

import de.bravaria.R
import de.bravaria.core.mvvm.BaseItemViewModel
import de.bravaria.integration.uci.java.v30.types.GroupSetting
import de.bravaria.utils.strings

class GroupFilterViewModel : FilterViewModel() {

    val selectedGroupIds = ObservableArrayList<String>()

    fun setGroupFilters(groupSettings: List<GroupSetting>) {
        val items: MutableList<BaseItemViewModel> = mutableListOf()

        // The own entry uses an empty id, so an empty id in the stored list marks it as selected.
        items.add(createGroupFilter("", strings[R.string.own]))

        groupSettings.forEach {
            items.add(createGroupFilter(it.id, it.name))
        }

        this.items.update(items)
    }

    private fun createGroupFilter(id: String, name: String): FilterItemViewModel {
        val selectedFilters = userDataRepository.filtersSelected
        // A null or empty stored selection leaves the item inactive.
        val active = selectedFilters != null && selectedFilters.isNotEmpty()
                && selectedFilters.contains(id)
        return FilterItemViewModel(id, showIcon = false, active = active) {
            if (it) {
                items.forEach { _ ->
                    selectedGroupIds.remove(id)
                    selectedGroupIds.add(id)
                    userDataRepository.filtersSelected = selectedGroupIds
                }
            } else {
                selectedGroupIds.remove(id)
                // Stores null rather than an empty list when the last group is deselected.
                if (selectedGroupIds.isEmpty()) {
                    userDataRepository.filtersSelected = null
                } else {
                    userDataRepository.filtersSelected = selectedGroupIds
                }
            }
        }.apply {
            label.set(name)
            // Setting selected here does not run the callback, so selectedGroupIds is updated directly.
            if (active) {
                selected.set(true)
                // selectedGroupIds is not cleared between calls, so this check keeps a repeat call
                // from adding the id twice.
                if (!selectedGroupIds.contains(id)) {
                    selectedGroupIds.add(id)
                }
            }
        }
    }

}
