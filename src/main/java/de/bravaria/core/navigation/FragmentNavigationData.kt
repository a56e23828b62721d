package de.bravaria.core.navigation

import androidx.fragment.app.Fragment

/**
 * The name defaults to the fragment's simple class name, so two navigations to the same class
 * share a name unless one is given. The result callback is the only mutable field and may be set
 * after construction.
 */
class FragmentNavigationData(
    /** Containing class of the fragment to navigate to  */
    val fragmentClass: Class<out Fragment?>,
    /** Resource id for the parent fragment, a fragment needed to host another fragment  */
    val childContainerId: Int = BIND_BY_ACTIVITY,
    /** Resource id for the main container view  */
    val fragmentContainerId: Int = ACTIVITY,
    /** Name of the fragment  */
    val name: String = fragmentClass.simpleName,
    /** Navigation method  */
    val method: Navigator.Method = Navigator.Method.REPLACE,
    /** Whether the navigation should push the current fragment to the fragment stack or not  */
    val addToBackStack: Boolean = true,
    /** The argument of the fragment exported to its bundle  */
    val arg: Any? = null,
    /** The result you expected to have back when coming back  */
    val onResult: ((Any) -> Unit)? = null,
    /** The animation of this change  */
    val animation: Navigator.Animation = Navigator.Animation.FADE,
    /** Whether the navigation should clear the BackStack or not  */
    val clearBackStack: Boolean = false,
    /** Whether the navigation should only continue if the fragment stack is empty  */
    val continueOnlyIfFragmentStackIsEmpty: Boolean = false,
    /** Callback notified about the outcome of the navigation  */
    var result: OnNavigationResult? = null) : NavigationData() {

    /**
     * Both constants are 0, so a zero in either container id means the activity level.
     */
    companion object {
        /** Defines the binding of the fragment container to the activity container instead of another fragment  */
        const val BIND_BY_ACTIVITY = 0

        /** Defines that the current hosting information must be performed at the activity's level  */
        const val ACTIVITY = 0
    }
}
