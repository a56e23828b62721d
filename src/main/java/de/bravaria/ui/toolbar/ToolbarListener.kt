/*
 * Single-method callback through which a ToolbarConfig is handed to an implementer.
 */
package de.bravaria.ui.toolbar

interface ToolbarListener {
    fun handleToolbarConfig(toolbarConfig: ToolbarConfig)
}
