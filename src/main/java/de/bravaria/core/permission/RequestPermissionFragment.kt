/*
 * Shows a transparent fragment that asks the system for the permissions held by its view model. It
 * listens on the host activity's permission result stream and hands the outcome for the matching
 * request code to the view model.
 */
package de.bravaria.core.permission

import androidx.core.app.ActivityCompat
import androidx.databinding.ViewDataBinding
import de.bravaria.R
import de.bravaria.core.mvvm.BaseDataBindingActivity
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.core.navigation.Navigator
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import io.reactivex.disposables.Disposable
import org.koin.core.component.get

class RequestPermissionFragment : BaseFragment<ViewDataBinding, RequestPermissionViewModel>() {

    override val layoutId = R.layout.fragment_transparent_background
    override val viewModelFactory = { RequestPermissionViewModel(get<Navigator>()) }

    private var checkPermissionDisposable: Disposable? = null

    override fun onViewModelReady() {
        // Without that activity type nothing is subscribed or requested.
        val context = (activity as? BaseDataBindingActivity<*, *>)
            ?: return
        checkPermissionDisposable = context.permissionGranted.defaultSubscribeBy(onNext = {
            if (it.first == viewModel.requestCode) {
                viewModel.finish(it.second)
            }
        })
        // With null permissions no request is made, though the result subscription stays active.
        ActivityCompat.requestPermissions(context, viewModel.permissions ?: return, viewModel.requestCode)
    }

    override fun onStop() {
        super.onStop()
        checkPermissionDisposable?.dispose()
    }
}
