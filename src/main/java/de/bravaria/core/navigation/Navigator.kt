/*
 * Contract for the navigation service, with the options a request uses to choose how a fragment is
 * placed and animated.
 */
package de.bravaria.core.navigation

import de.bravaria.core.mvvm.BaseDataBindingActivity

interface Navigator {

    fun navigate(data: NavigationData): Boolean

    fun navigateBack(): Boolean

    fun executePendingNavigations()

    fun bind(activity: BaseDataBindingActivity<*, *>, rootContainerId: Int)

    fun unbind(activity: BaseDataBindingActivity<*, *>)

    enum class Method {
        ADD, // instead of REPLACE
        REPLACE
    }

    /**
     * NavigationManager treats NONE and FADE alike, both as a fade.
     */
    enum class Animation {
        NONE,
        FADE,
        SLIDE_UP,
        SLIDE_DOWN,
        SLIDE_RIGHT,
        SLIDE_LEFT
    }
}
