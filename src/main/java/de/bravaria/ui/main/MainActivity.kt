/*
 * Hosts the app's main screen, which has a navigation drawer and a single fragment container. It
 * turns launch intents, notification actions and in-process broadcasts into calls on MainViewModel
 * and the navigator, and it decides what the back button does. Call order matters: the broadcast
 * receiver lives from onStart to onStop, and the navigator is bound to the container only from
 * onResume to onPause. The launching intent and each later intent go through the same routing:
 * tel: URIs open the numpad, and jabber extras open a chat. A back press closes the drawer first,
 * then follows rules for each screen, and otherwise falls back to the journal.
 */
package de.bravaria.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import com.jalnotia.logging.getLoggerKt
import de.bravaria.R
import de.bravaria.conferences.ConferencesFragment
import de.bravaria.contacts.ChatContactsFragment
import de.bravaria.contacts.ContactsFragment
import de.bravaria.core.mvvm.BaseToolbarActivity
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.core.navigation.Navigator
import de.bravaria.databinding.ActivityMainBinding
import de.bravaria.databinding.DrawerHeaderBinding
import de.bravaria.numpad.NumpadFragment
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.shared.utils.StringUtils
import de.bravaria.ui.chat.ChatFragment
import de.bravaria.ui.chat.ChatStatusFragment
import de.bravaria.ui.conferences.UpgradeRequiredFragment
import de.bravaria.ui.ifmc.list.IfmcFragment
import de.bravaria.ui.journal.JournalFragment
import de.bravaria.ui.profile.ProfileFragment
import de.bravaria.ui.redirections.list.RedirectionFragment
import de.bravaria.ui.settings.SettingsFragment
import de.bravaria.ui.utils.BravariaNotificationHelper
import org.koin.core.component.get
import org.koin.core.component.inject

class MainActivity : BaseToolbarActivity<ActivityMainBinding, MainViewModel>() {

    override val layoutId: Int get() {
        return R.layout.activity_main
    }

    /**
     * Koin resolves each of the eight constructor arguments by its type through get().
     */
    override val viewModelFactory: () -> MainViewModel = {
        MainViewModel(
            get(), get(), get(), get(), get(), get(), get(), get()
        )
    }

    /**
     * The header is inflated without attaching it (false) because addHeaderView does the
     * attaching. Giving it the same viewModel lets the drawer header bind to the activity's
     * MainViewModel.
     */
    override fun onViewModelReady() {
        val headerBinding: DrawerHeaderBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.drawer_header, binding?.navigationView, false
        )
        binding?.navigationView?.addHeaderView(headerBinding.root)
        headerBinding.viewModel = viewModel
    }

    var lastNumPadEnter: String = ""

    protected val log: LoggerImplementationKt by lazy {
        LoggerFactory.getDefaultLogger().getLoggerKt(javaClass)
    }
    override val navigator: Navigator by inject()
    private val drawer: DrawerLayout? by lazy {
        findViewById<DrawerLayout>(R.id.drawerLayout)
    }

    private val bravariaNotificationHelper: BravariaNotificationHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Only the intent that created the activity is handled here; later intents arrive through
        // onNewIntent.
        startChatActivityFromIntentIfAppropriate(intent)
        // The do-not-show-again flag for notification permissions is reset each time the activity
        // is created.
        userDataRepository.permissionNotificationsDoNotShowAgain = false

    }

    override val toolbarTitleId: Int
        get() = R.id.toolbarTitle

    override fun onStart() {
        super.onStart()

        // These strings must match the actions that senders broadcast. user_state and
        // broadcast_logout have no case of their own in the receiver, so they reach its else
        // branch and call updateUser.
        val filter = IntentFilter()
        filter.addAction("user_state")
        filter.addAction("sip_timeout")
        filter.addAction("sip_auth_error")
        filter.addAction("broadcast_logout")
        filter.addAction("broadcast_error")
        filter.addAction("broadcast_update_telephony_state")
        // This registration pairs with the unregisterReceiver in onStop, so broadcasts reach the
        // view model only while the activity is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(userStateReceiver, filter)
    }

    override fun onResume() {
        super.onResume()

        // This binding pairs with unbind in onPause, so the navigator has the container only while
        // the activity is in the foreground.
        navigator.bind(this, R.id.fragment_container)
        viewModel.onScreenResumed()
    }

    override fun onPause() {
        super.onPause()

        navigator.unbind(this)
        viewModel.onScreenPaused()
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userStateReceiver)
    }

    private val userStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            log.debug { "onReceive: ${intent?.action}" }
            // A broadcast_error that has no error_message extra does nothing. Any other unmatched
            // action, including a null intent, refreshes the user.
            when(intent?.action){
                "broadcast_update_telephony_state" -> viewModel.updateTelephonyStateUI()
                "sip_timeout" -> viewModel.onSipTimeout()
                "sip_auth_error" -> viewModel.onSipAuthError()
                "broadcast_error" -> intent?.getStringExtra("error_message")?.let {
                    viewModel.showSnackbarError(it)
                }
                else -> viewModel.updateUser()
            }
        }
    }

    override fun onBackPressed() {

        // An open drawer takes the back press before any fragment rule is checked.
        if (drawer != null && drawer!!.isDrawerOpen(GravityCompat.START)) {
            drawer?.closeDrawer(GravityCompat.START)
            return
        }

        var isTopLevelFragment = false
        supportFragmentManager.findFragmentById(R.id.fragment_container)?.run {

            // The chat screen always uses the default back behaviour, even while the journal is
            // active.
            if (this is ChatFragment) {
                super.onBackPressed()
                return
            }

            // On the journal view back finishes the app, except on the profile and chat screens
            if (viewModel.isJournalActive) {
                // For example, with the journal active and SettingsFragment on top, the app
                // finishes; with ProfileFragment on top, the back stack is popped instead.
                if (this is ProfileFragment || this is ChatStatusFragment || this is ChatContactsFragment) {
                    super.onBackPressed()
                } else {
                    finish()
                }
                return
            }

            // Back press on the contacts page first clears a non-empty search query

            if (this is ContactsFragment) {
                (menuItem?.actionView as? SearchView)?.let { searchView ->
                    if (searchView.query.isNotEmpty()) {
                        // Clearing the query with submit false consumes the back press without
                        // leaving the contacts screen.
                        searchView.setQuery("", false)
                        return
                    }
                }
            } else if (this is SettingsFragment && getIsLoginProcessActive()) {
                // While a login is running on the settings screen, back cancels it and stays on
                // that screen.
                clearLoginDisposables()
                return
            }

            // These screens are drawer destinations, so back from them returns to the journal
            // rather than popping the stack.
            isTopLevelFragment = when (this) {
                is ContactsFragment,
                is NumpadFragment,
                is IfmcFragment,
                is RedirectionFragment,
                is ConferencesFragment,
                is UpgradeRequiredFragment,
                is SettingsFragment-> true
                else -> false
            }
        }

        // Top-level screens and a single back stack entry lead back to the journal
        if (supportFragmentManager.backStackEntryCount != 1 && !isTopLevelFragment) {
            // For example, three back stack entries with ProfileFragment on top give a normal pop.
            super.onBackPressed()
        } else {
            // This runs when there is exactly one entry, or when a top-level screen is on top.
            // Clearing the back stack makes the journal the new root.
            viewModel.navigate(
                FragmentNavigationData(
                    JournalFragment::class.java,
                    clearBackStack = true
                )
            )
            // This keeps the drawer's highlighted item in step with the journal that was just
            // shown.
            viewModel.selectedItemId.set(R.id.drawer_menu_item_journal)
        }
    }

    override fun toggleDrawer(shouldOpen: Boolean) {
        // Comparing with the current state avoids a redundant animation. If no drawer is found,
        // the comparison is null != shouldOpen, which is always true, but the safe calls then do
        // nothing.
        if (drawer?.isDrawerOpen(GravityCompat.START) != shouldOpen) {
            if (shouldOpen) {
                drawer?.openDrawer(GravityCompat.START)
            } else {
                drawer?.closeDrawer(GravityCompat.START)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.run {
            when (action) {
                ACTION_NOTIFICATION_CLICKED -> {
                    // getIntExtra falls back to 0, so an id of 0 counts as absent and the list is
                    // left untouched.
                    getIntExtra(MISSING_NOTIFICATION_ID, 0).takeIf { it != 0 }?.let {
                        bravariaNotificationHelper.updateMissingCallsList(it)
                    }
                }
                ACTION_MISSING_CALL_BACK -> {
                    // A callback call is placed only when there is a non-zero notification id and
                    // a number that is not blank. Otherwise only the missing-call list is updated,
                    // or nothing at all happens.
                    getIntExtra(MISSING_NOTIFICATION_ID, 0).takeIf { it != 0 }?.let {
                        bravariaNotificationHelper.updateMissingCallsList(it)

                        getStringExtra(MISSING_CALL_BACK_NUMBER)
                            ?.takeIf { it.isNotBlank() }
                            ?.let {
                                viewModel.makeDefaultCall(
                                    it,
                                    PhoneSource.MISSING_CALL_NOTIFICATION
                                )
                            }
                    }
                }
                ACTION_MISSING_MESSAGE -> {
                    // The extras are copied under the key names that ChatFragment reads:
                    // receiver_jabber becomes person_one_jabber.
                    getIntExtra(MISSING_NOTIFICATION_ID, 0).takeIf { it != 0 }?.let {
                        bravariaNotificationHelper.updateMissingCallsList(it)
                        val bundle = Bundle()
                        bundle.putString(
                            "person_one_jabber", getStringExtra("receiver_jabber")
                        )
                        bundle.putString(
                            "chat_member_name", getStringExtra("chat_member_name")
                        )
                        navigator.navigate(
                            FragmentNavigationData(
                                ChatFragment::class.java,
                                arg = bundle
                            )
                        )
                    }
                }
                else -> startChatActivityFromIntentIfAppropriate(this)
            }
        }
    }

    /**
     * Both onCreate and onNewIntent use this method. A tel: link takes priority over any chat
     * extras in the same intent.
     */
    private fun startChatActivityFromIntentIfAppropriate(intent: Intent) {
        val uriData = intent.data?.toString()
        // The test is contains, but the substring always drops the first four characters. For
        // example, tel:%2B4930123 becomes +4930123 after Uri.decode percent-decodes it.
        if (uriData?.contains("tel:") == true) {
            val telScheme = "tel:"
            val parsedUrl = Uri.decode(uriData.substring(telScheme.length))
            val bundle = Bundle()
            bundle.putString("args_call_number", parsedUrl)
            navigator.navigate(
                FragmentNavigationData(
                    NumpadFragment::class.java,
                    arg = bundle
                )
            )
            return
        }

        // An intent without a receiver_jabber extra is ignored.
        if (!intent.hasExtra("receiver_jabber")) {
            return
        }

        val args = Bundle()
        val chatMemberJabber = intent.getStringExtra("receiver_jabber")
        args.putString("person_one_jabber", chatMemberJabber)
        args.putString("chat_member_name", intent.getStringExtra("chat_member_name"))
        // Removing the extras means that handling the same Intent object again does not reopen the
        // chat.
        intent.removeExtra("receiver_jabber")
        intent.removeExtra("chat_member_name")

        // StringUtils.isNotEmpty filters out null and empty values before the chatrooms check.
        if (StringUtils.isNotEmpty(chatMemberJabber)) {
            // A jabber id without chatrooms opens a one-to-one chat. Otherwise the inviter's id
            // and name are added and the member name is removed before the chat opens.
            if (chatMemberJabber?.contains("chatrooms") == false) {
                navigator.navigate(FragmentNavigationData(
                    ChatFragment::class.java,
                    arg = args
                ))
            } else {
                args.putString("invitee_jabber", intent.getStringExtra("inviter_jabber"))
                args.putString("invitee_name", intent.getStringExtra("inviter_name"))
                args.remove("chat_member_name")
                navigator.navigate(FragmentNavigationData(
                    ChatFragment::class.java,
                    arg = args
                ))
            }
        }
    }

    private val userDataRepository: UserDataRepository by inject()

    /**
     * These action and extra keys must match the ones used by whatever builds the notification
     * intents for this activity.
     */
    companion object {
        const val ACTION_MISSING_CALL_BACK = "MISSING_CALL_BACK"
        const val ACTION_MISSING_MESSAGE = "MISSING_MESSAGE"
        const val ACTION_NOTIFICATION_CLICKED = "NOTIFICATION_CLICKED"
        const val MISSING_NOTIFICATION_ID = "MISSING_NOTIFICATION_ID"
        const val MISSING_CALL_BACK_NUMBER = "MISSING_CALL_BACK_NUMBER"
        const val FRAGMENT_FROM_NOTIFICATION = "notification_fragment"
    }
}
