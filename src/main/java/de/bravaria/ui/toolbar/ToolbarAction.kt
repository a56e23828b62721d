/*
 * Enumerates the four actions a ToolbarConfig can carry; NONE is its default.
 */
package de.bravaria.ui.toolbar

enum class ToolbarAction {
    BACK, NONE, MENU, CLOSE
}
