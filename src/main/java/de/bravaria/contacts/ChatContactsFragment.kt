/*
 * Shows the contact search screen for starting a chat, reusing the inherited contact search. The
 * toolbar's search view sends its queries to searchBravariaContacts. An empty search runs once
 * when the menu is built so the list starts filled.
 */
package de.bravaria.contacts

import android.view.Menu
import android.view.MenuInflater
import androidx.appcompat.widget.SearchView
import de.bravaria.R
import de.bravaria.contacts.bravaria.BravariaContactsFragment
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.strings

class ChatContactsFragment : BravariaContactsFragment() {

    override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig.Builder()
            .setToolbarTitle(strings[R.string.start_chat_toolbar_title])
            .setToolbarAction(ToolbarAction.BACK)
            .setMenuRes(R.menu.contacts)
            .setElevation(false)
            .build()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // If the search item is missing, or its action view is not a SearchView, nothing is wired
        // and the initial empty search is skipped.
        val item = menu.findItem(R.id.action_search) ?: return
        val view = item.actionView as? SearchView ?: return

        view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Text under two characters runs the empty search, so deleting back to one letter
                // resets the list instead of keeping the old filter.
                if (newText != null && newText.length >= 2) {
                    searchBravariaContacts(newText)
                } else {
                    searchBravariaContacts("")
                }
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Short submissions are ignored. Returning true marks the event as handled either
                // way.
                if (query != null && query.length >= 2) {
                    searchBravariaContacts(query)
                }
                return true
            }
        })
        searchBravariaContacts("")
    }

}
