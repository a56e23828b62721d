/*
 * Lists two log-export choices, sharing or saving, each shown as its localized label.
 */
package de.bravaria.utils.log

import de.bravaria.R
import de.bravaria.utils.strings

enum class ExportLogFileAction {
    SHARE {
        override fun toString() = strings.get(R.string.settings_export_share)
    },
    SAVE {
        override fun toString() = strings.get(R.string.settings_export_save)
    }
}
