/*
 * Shows the conferences upgrade-required screen by binding fragment_upgrade_required to an
 * UpgradeRequiredViewModel, with a conferences-titled toolbar that uses the menu action.
 */
package de.bravaria.ui.conferences

import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentUpgradeRequiredBinding
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.strings

class UpgradeRequiredFragment : BaseFragment<FragmentUpgradeRequiredBinding, UpgradeRequiredViewModel>() {
    override val layoutId = R.layout.fragment_upgrade_required
    /**
     * Each call of the factory builds a new view model.
     */
    override val viewModelFactory = { UpgradeRequiredViewModel() }

    override fun getToolbarConfig() = ToolbarConfig.build {
        toolbarTitle = strings[R.string.conferences_menu_title]
        toolbarAction = ToolbarAction.MENU
    }
}
