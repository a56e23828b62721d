/*
 * Offers a single-choice filter over groups: setGroupFilters builds one item for the own entry
 * plus one per GroupSetting and replaces the items list. Each item's callback keeps at most one
 * item selected, publishing the chosen id in selectedGroupId and storing it in
 * userDataRepository.filterSelected. Deselecting the last selected item clears both values. Items
 * whose id matches the stored selection start selected, so the choice is restored whenever the
 * list is rebuilt.
 */
package de.bravaria.ui.journal.filter

import androidx.databinding.ObservableField
import de.bravaria.R
import de.bravaria.core.mvvm.BaseItemViewModel
import de.bravaria.integration.uci.java.v30.types.GroupSetting
import de.bravaria.utils.strings

class GroupFilterViewModel : FilterViewModel() {
    val selectedGroupId = ObservableField<String?>()

    fun setGroupFilters(groupSettings: List<GroupSetting>) {
        val list = arrayListOf<BaseItemViewModel>().apply {
            add(createGroupFilter("", strings[R.string.own]))
            groupSettings.forEach {
                add(createGroupFilter(it.id, it.name))
            }
        }

        items.update(list)
    }


    private fun createGroupFilter(id: String, name: String): FilterItemViewModel {
        val filterSelected = userDataRepository.filterSelected

        // Example: a stored filterSelected of g1 makes only the item with id g1 active, and a null
        // stored value activates none.
        val isActive = filterSelected != null && filterSelected == id

        return FilterItemViewModel(id, false, isActive) { isSelected ->

            if (!isSelected) {
                // Entries that are not FilterItemViewModel map to null and count as unselected.
                val selected = items.map {
                    (it as? FilterItemViewModel)
                }.any {
                    it?.selected?.get() == true
                }

                if (!selected) {
                    selectedGroupId.set(null)
                    userDataRepository.filterSelected = null
                }
            } else {
                // This branch casts every entry, so items must hold only FilterItemViewModel
                // instances.
                items.forEach {
                    (it as FilterItemViewModel).apply {
                        if (this.id != id) {
                            this.selected.set(false)
                        }
                        selectedGroupId.set(id)
                        userDataRepository.filterSelected = id
                    }
                }
            }
        }.apply {
            label.set(name)
            // Preselecting sets only the flag and runs no callback, so selectedGroupId is not
            // updated here.
            if (isActive) {
                selected.set(true)
            }
        }
    }
}
