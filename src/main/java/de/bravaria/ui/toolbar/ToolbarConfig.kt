/*
 * Holds an immutable toolbar setup (title, action, visibility, menu resource, title gravity,
 * elevation) and a mutable Builder to assemble it. Screens fill the Builder through properties or
 * chainable setters, then build copies the fields into a new ToolbarConfig. The Builder's defaults
 * match the constructor's, so an untouched Builder yields ToolbarConfig().
 */
package de.bravaria.ui.toolbar

import android.view.Gravity

import androidx.annotation.MenuRes

data class ToolbarConfig(
    val title: String = "",
    val toolbarAction: ToolbarAction = ToolbarAction.NONE,
    val toolbarState: ToolbarState = ToolbarState.VISIBLE,
    val menuRes: Int = 0,
    val titleAlignment: Int = Gravity.START,
    val elevation: Boolean = true
) {
    class Builder {
        @MenuRes
        var menuRes: Int = 0
        var toolbarTitle: String = ""
        var toolbarAction: ToolbarAction = ToolbarAction.NONE
        var toolbarState: ToolbarState = ToolbarState.VISIBLE
        var titleAlignment: Int = Gravity.START
        var elevation: Boolean = true

        // The screens set fields either as properties or through these chainable setters.
        fun setToolbarTitle(title: String) = apply { toolbarTitle = title }
        fun setToolbarAction(action: ToolbarAction) = apply { toolbarAction = action }
        fun setToolbarState(state: ToolbarState) = apply { toolbarState = state }
        fun setMenuRes(@MenuRes res: Int) = apply { menuRes = res }
        fun setTitleAlignment(alignment: Int) = apply { titleAlignment = alignment }
        fun setElevation(elevated: Boolean) = apply { elevation = elevated }

        fun build(): ToolbarConfig {
            // Arguments are positional, so their order must track the constructor's parameters;
            // the Builder's toolbarTitle becomes title.
            return ToolbarConfig(toolbarTitle, toolbarAction, toolbarState, menuRes, titleAlignment, elevation)
        }
    }

    companion object {
        /**
         * Applies block to a fresh Builder, so callers can write ToolbarConfig.build {
         * toolbarTitle = "x" }; fields the block leaves alone keep their defaults.
         */
        fun build(block: Builder.() -> Unit): ToolbarConfig {
            return ToolbarConfig.Builder().apply(block).build()
        }
    }
}
