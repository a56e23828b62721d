/*
 * Builds the values an about screen shows: app version, build number, Android version, device
 * model, whether the user holds a UCC premium licence, and the UCI server version. The app and
 * device strings are fixed once in init. onInit then starts two Rx requests whose results update
 * the observable licence field and the server-version LiveData, and each request toggles
 * showLoading while it runs. Fetching the server version also stores the version, the SSL flag and
 * conference support in UserDataRepository. navigateToSoftwareLegal opens the open-source licences
 * screen.
 */
package de.bravaria.about

import android.os.Build
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import de.bravaria.R
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.core.navigation.ActivityNavigationData
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.ServerVersion
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.strings
import io.reactivex.Single
import java.util.Locale

class AboutViewModel constructor(
        private val uciRepository: UciRepository,
        private val userDataRepository: UserDataRepository,
        private val userManager: UserManager
) : BaseViewModel() {

  val hasUserUccPremiumLicence: ObservableField<String>
  val appVersion: String
  val buildNumber: String
  val androidVersion: String
  val phoneModel: String

  /**
   * The getter creates a MutableLiveData on first read and again whenever the field was set to
   * null, so reads never return null despite the nullable type.
   */
  var uciServerVersion: MutableLiveData<String>? = null
    get() {
      field = field ?: MutableLiveData()
      return field
    }

  init {
    // Starts from the cached repository flag so the screen has a value at once; onInit replaces it
    // with the result of a fresh check.
    hasUserUccPremiumLicence = ObservableField(formatIsUccPermissionGranted(userDataRepository.hasUccPremiumLicence))
    appVersion = String.format(strings[R.string.version_name], "8.0.4")
    buildNumber = String.format(strings[R.string.build_number], 442)
    androidVersion = String.format(strings[R.string.android_version], Build.VERSION.RELEASE)
    // Avoids naming the maker twice. If MODEL already contains MANUFACTURER, MODEL is used as is;
    // otherwise the maker is capitalised and prefixed, so "acme" with "X1" becomes "Acme X1".
    phoneModel = if (Build.MODEL.contains(Build.MANUFACTURER)) {
      Build.MODEL
    } else {
      Build.MANUFACTURER.substring(0, 1).uppercase(Locale.getDefault()) +
              Build.MANUFACTURER.substring(1) +
              " " + Build.MODEL
    }
  }

  override fun onInit(initData: Any?) {
    super.onInit(initData)

    val permissionDisposable = userManager
            .hasUserUccPremiumPermission(true)
            .defaultSubscribeBy(
                    onError = { log.error(it) { "" } },
                    onSuccess = { hasUserUccPremiumLicence.set(formatIsUccPermissionGranted(it)) },
                    requestRunningCallback = { showLoading?.value = it }
            )
    disposables.add(permissionDisposable)

    val serverVersionDisposable = requestAndCheckServerVersion()
            .defaultSubscribeBy(
                    onError = {
                      uciServerVersion?.value = String.format(strings[R.string.uci_server_version],
                              userDataRepository.serverVersion
                                      ?: strings[R.string.not_available])
                      log.error(it) { "" }
                    },
                    onSuccess = {
                      uciServerVersion?.value = String.format(strings[R.string.uci_server_version],
                              it.serverVersion ?: strings[R.string.not_available])
                    },
                    requestRunningCallback = { showLoading?.value = it }
            )
    disposables.add(serverVersionDisposable)
  }

  private fun formatIsUccPermissionGranted(areUccLicencesAvailable: Boolean): String {
    return if (areUccLicencesAvailable) strings[R.string.licence_avilable]
    else strings[R.string.licence_not_avilable]
  }

  private fun requestAndCheckServerVersion(): Single<ServerVersion> {
    // Runs the UCI request inside fromCallable, so it executes on whatever scheduler the
    // subscriber uses. It returns the parsed version paired with the HTTPS flag so both can be
    // stored in doOnSuccess.
    return Single.fromCallable {
              uciRepository.log.trace { "Execute UciRequest on Thread: ${Thread.currentThread()}" }
              val requests = uciRepository.getRequestsWithInit(UciSystemRequests::class.java)
              ServerVersion(requests) to requests.webServerConfiguration.isHttpsActive
            }
            .doOnSuccess {
              userDataRepository.serverVersion = it.first.serverVersion
              userDataRepository.isSsl = it.second

              // Conference support is only checked for SSL connections.
              if (userDataRepository.isSsl) {
                // A non-SSL result leaves the previous conference flag unchanged. An SSL result
                // sets it to whether the server version is at least 6.6.
                userDataRepository.serverSupportsConferences = it.first.isAtLeast(6, 6)
              }
            }
            .flatMap { Single.just(it.first) }
  }

  fun navigateToSoftwareLegal() {
    val navigationData = ActivityNavigationData(OssLicensesMenuActivity::class.java)
    navigate(navigationData)
  }
}
