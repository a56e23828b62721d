/*
 * Two visibility states for the toolbar; ToolbarConfig defaults to VISIBLE.
 */
package de.bravaria.ui.toolbar

enum class ToolbarState {
    VISIBLE, HIDDEN
}
