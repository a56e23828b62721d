/*
 * Holds the request code and permissions for one permission request and closes the request screen
 * once with its result.
 */
package de.bravaria.core.permission

import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.core.navigation.Navigator
import de.bravaria.shared.utils.extensions.ContextHelper

class RequestPermissionViewModel(private val navigator: Navigator) : BaseViewModel() {

    var permissions: Array<out String>? = null
    var requestCode: Int = 0
    private var navigated = false

    // param is a Pair of (requestCode, permissions)
    override fun onInit(param: Any?) {
        super.onInit(param)
        navigated = false
        if (param is Pair<*, *>) {
            requestCode = param.first as Int
            permissions = param.second as Array<out String>
        }
    }

    override fun onFinish() {
        super.onFinish()
        // A missing or non-true result is stored as false when the screen finishes.
        if (result != true) {
            result = false
        }
    }

    fun finish(permissionGranted: Boolean) {
        // Only the first call counts. Later results are ignored, and navigating back is delayed by
        // one second.
        if (navigated) {
            return
        }
        result = permissionGranted
        navigated = true
        ContextHelper.handler.postDelayed({
            navigator.navigateBack()
        }, 1000)
    }
}
