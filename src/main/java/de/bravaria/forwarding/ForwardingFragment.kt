/*
 * Shows call-forwarding settings in three tabs (always, busy, timeout) and lets the user switch
 * each one on or off. A local broadcast receiver is registered in onStart and also fired once
 * right away. It fetches all redirect settings from UciRepository on a background thread, sorts
 * them by type into three lists and hands them to the main thread through mHandler. There
 * refreshAdaptersRunnable pushes the lists into the three list adapters that the pager created.
 * Flipping a row's switch sends the changed setting back through UciRepository on a new thread,
 * and tapping a row opens ForwardingDetailActivity for that setting.
 */
package de.bravaria.forwarding

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import de.bravaria.R
import de.bravaria.config.Log
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentForwardingBinding
import de.bravaria.integration.uci.java.v30.exceptions.UciException
import de.bravaria.integration.uci.java.v30.messages.requests.UciRedirectRequests
import de.bravaria.integration.uci.java.v30.types.RedirectSetting
import de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType
import de.bravaria.integration.uci.java.v30.values.RedirectSettingType
import de.bravaria.service.repository.UciRepository
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.StringUtils
import de.bravaria.utils.UciUtils
import de.bravaria.utils.strings
import de.bravaria.utils.extensions.lastDestinationMailbox
import de.bravaria.utils.log.FileLogger

import org.koin.android.ext.android.inject

import java.io.Serializable

/**
 * Relies on the fragment lifecycle running onViewCreated before onStart, so mHandler and the three
 * lists already exist when onStart first calls the receiver.
 */
class ForwardingFragment :
    BaseFragment<FragmentForwardingBinding, ForwardingViewModel>() {

    /**
     * Resolved lazily through Koin; it serves both the full fetch in the receiver and the per-row
     * writes in ForwardArrayAdapter.
     */
    internal val uciRepository: UciRepository by inject()

    /**
     * Each of the three lists is replaced as a whole, never changed in place; after setup they are
     * reassigned only inside a block posted to mHandler, so the swap happens on the main thread.
     */
    internal lateinit var mBusy: ArrayList<RedirectSetting>
    internal lateinit var mAlways: ArrayList<RedirectSetting>
    internal lateinit var mTimeOut: ArrayList<RedirectSetting>

    private lateinit var mNotificationReceiver: BroadcastReceiver
    private lateinit var mTabs: TabLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var alwaysAdapter: ForwardArrayAdapter
    private lateinit var busyAdapter: ForwardArrayAdapter
    /**
     * Created in onViewCreated with the no-argument constructor, so it is bound to the main
     * thread's looper; background threads use it to hand results and toasts back to the UI.
     */
    internal lateinit var mHandler: Handler
    private lateinit var timeoutAdapter: ForwardArrayAdapter


    /**
     * The isAdded check skips pager setup if the fragment is no longer attached when the posted
     * runnable runs. With three pages and an offscreen limit of 2, every page is within reach of
     * every other, so all three list adapters get built and stay alive.
     */
    private val setupAdapterRunnable = Runnable {
        if (isAdded) {
            val forwardingAdapter = ForwardingAdapter()
            mViewPager.offscreenPageLimit = 2
            mViewPager.adapter = forwardingAdapter
            mTabs.setupWithViewPager(mViewPager)
        }
    }

    /**
     * Returns early until the pager has built all three list adapters. After that, each adapter
     * has isFromUci set to true only while its reloadContent call runs, and false again
     * afterwards.
     */
    internal val refreshAdaptersRunnable = Runnable {
        if (!::alwaysAdapter.isInitialized || !::busyAdapter.isInitialized || !::timeoutAdapter.isInitialized) {
            return@Runnable
        }
        alwaysAdapter.isFromUci = true
        alwaysAdapter.reloadContent(mAlways)
        alwaysAdapter.isFromUci = false
        busyAdapter.isFromUci = true
        busyAdapter.reloadContent(mBusy)
        busyAdapter.isFromUci = false
        timeoutAdapter.isFromUci = true
        timeoutAdapter.reloadContent(mTimeOut)
        timeoutAdapter.isFromUci = false
    }

    override val layoutId = R.layout.fragment_forwarding

    override val viewModelFactory: () -> ForwardingViewModel = { ForwardingViewModel() }

    override val toolbarConfig: ToolbarConfig?
        get() = ToolbarConfig.build {
            toolbarTitle = strings[R.string.forwarding]
            toolbarAction = ToolbarAction.MENU
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // LocalBroadcastManager delivers onReceive on the main thread, so the UCI fetch is moved
        // to a new thread; every notification starts its own thread.
        mNotificationReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Log.d("ForwardingFragment", "onReceive: $intent")
                val thread = Thread {
                    try {
                        val requests = uciRepository.getRequests(UciRedirectRequests::class.java)
                        // All three lists are rebuilt from one full fetch on every notification
                        // and handed over on the main thread.
                        val settings = requests.getRedirectSettings(null, "", null, null)
                        // The lists are built as locals, so the fields seen by the adapters are
                        // never touched off the main thread.
                        val always = ArrayList<RedirectSetting>()
                        val busy = ArrayList<RedirectSetting>()
                        val timeOut = ArrayList<RedirectSetting>()
                        for (i in settings) {
                            // A setting with an empty destination and null or empty mailboxes is
                            // dropped, e.g. destination "" with mailboxes null.
                            if (StringUtils.isEmpty(i.destination) && i.mailboxes.isNullOrEmpty()) {
                                continue
                            }
                            // For voicemail settings, destination is overwritten with
                            // lastDestinationNumber before sorting.
                            if (i.destinationType == RedirectSettingDestinationType.VOICEMAIL) {
                                i.destination = i.lastDestinationNumber
                            }
                            // A setting with a null type is skipped, and types other than the
                            // three handled ones fall into the empty else branch and are
                            // discarded.
                            val type = i.type ?: continue
                            when (type) {
                                RedirectSettingType.BUSY -> {
                                    busy.add(i)
                                }
                                RedirectSettingType.ALWAYS -> {
                                    always.add(i)
                                }
                                RedirectSettingType.TIMEOUT -> {
                                    timeOut.add(i)
                                }
                                else -> {
                                }
                            }
                        }
                        // Both posts go to the same handler queue and run in order, so the fields
                        // hold the new lists before refreshAdaptersRunnable reads them.
                        mHandler.post {
                            mAlways = always
                            mBusy = busy
                            mTimeOut = timeOut
                        }
                        mHandler.post(refreshAdaptersRunnable)
                    } catch (e: UciException) {
                        // On a UCI failure nothing is posted, so the lists and adapters keep their
                        // previous contents.
                        UciUtils.handleUCIException(e,  "ForwardingFragment")
                    }
                }
                thread.start()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The pager and tab views are kept here; the lists and handler they depend on are created
        // in onViewCreated.
        val theView = inflater.inflate(R.layout.fragment_forwarding, container, false)
        mViewPager = theView.findViewById(R.id.vpForwardTypes)
        mTabs = theView.findViewById(R.id.tlForwardTabs)
        return theView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every new view starts with empty lists, which the pager's adapters are first bound to
        // until a fetch replaces them.
        mBusy = ArrayList()
        mAlways = ArrayList()
        mTimeOut = ArrayList()
        mHandler = Handler()
        // Posted rather than run directly, so the pager adapter is set during a later main-thread
        // loop pass.
        mHandler.post(setupAdapterRunnable)
    }

    override fun onStart() {
        super.onStart()

        val filter = IntentFilter()
        filter.addAction("forward_changed")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mNotificationReceiver, filter)
        // Calling onReceive directly with an empty Intent forces a fetch on every start, not only
        // when a "forward_changed" broadcast arrives.
        mNotificationReceiver.onReceive(requireActivity(), Intent())
    }

    override fun onStop() {
        super.onStop()
        // Removes queued setup and refresh runs and unregisters the receiver; onStart registers it
        // again and refetches.
        mHandler.removeCallbacks(setupAdapterRunnable)
        mHandler.removeCallbacks(refreshAdaptersRunnable)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mNotificationReceiver)
    }

    // One page each for the always, busy and timeout forwardings
    private inner class ForwardingAdapter : PagerAdapter() {
        /**
         * Empty overrides, together with finishUpdate below, leave the pager's update bracketing
         * unused.
         */
        override fun startUpdate(container: ViewGroup) {}

        /**
         * Each call builds a fresh ForwardArrayAdapter bound to whatever list the field holds at
         * that moment, replacing the fragment's adapter for that tab. Setting isFromUci to false
         * lets user toggles on that tab be sent.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val thePage = LayoutInflater.from(context)
                .inflate(R.layout.forwarding_tab, container, false) as ListView

            when (position) {
                0 -> {
                    alwaysAdapter =
                        ForwardArrayAdapter(requireContext(), R.layout.forward_list_item, mAlways)
                    thePage.adapter = alwaysAdapter
                    alwaysAdapter.isFromUci = false
                }
                1 -> {
                    busyAdapter =
                        ForwardArrayAdapter(requireContext(), R.layout.forward_list_item, mBusy)
                    thePage.adapter = busyAdapter
                    busyAdapter.isFromUci = false
                }
                2 -> {
                    timeoutAdapter =
                        ForwardArrayAdapter(requireContext(), R.layout.forward_list_item, mTimeOut)
                    thePage.adapter = timeoutAdapter
                    timeoutAdapter.isFromUci = false
                }
            }

            container.addView(thePage)
            return thePage
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun finishUpdate(container: ViewGroup) {}

        /**
         * Fixed at three, matching positions 0 to 2 handled in instantiateItem and getPageTitle.
         */
        override fun getCount(): Int = 3

        /**
         * The page key returned by instantiateItem is the ListView itself, so identity comparison
         * is enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun getPageTitle(position: Int): CharSequence = when (position) {
            0 -> this@ForwardingFragment.getString(R.string.always)
            1 -> this@ForwardingFragment.getString(R.string.busy)
            2 -> this@ForwardingFragment.getString(R.string.timeout)
            else -> ""
        }

        /**
         * No pager state is saved, and restoreState ignores whatever it is given.
         */
        override fun saveState(): Parcelable? = null

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    }

    /**
     * Declared as ArrayAdapter<String> but supplies its own getCount and getView over theList, so
     * the superclass's own item list is never filled.
     */
    inner class ForwardArrayAdapter(
        context: Context,
        resource: Int,
        private var theList: ArrayList<RedirectSetting>
    ) : ArrayAdapter<String>(context, resource) {
        // While true, switch changes come from reloaded UCI data and are not sent back
        internal var isFromUci: Boolean = true

        internal fun reloadContent(theList: ArrayList<RedirectSetting>) {
            // Only the reference is swapped; the next getView calls read from the new list.
            this.theList = theList
            notifyDataSetChanged()
        }

        override fun getCount(): Int = theList.size

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Rows are recycled: a new row is inflated only when convertView is null, and its
            // child views are cached in a ViewHolder stored as the row's tag.
            var convertView = convertView
            val holder: ViewHolder

            if (convertView == null) {
                convertView =
                    LayoutInflater.from(context).inflate(R.layout.forward_list_item, parent, false)
                holder = ViewHolder()
                holder.view = convertView
                holder.enabled = convertView.findViewById(R.id.scForwardingEnable)
                holder.numberText = convertView.findViewById(R.id.tvForwardCalledNumber)
                holder.targetText = convertView.findViewById(R.id.tvForwardingTarget)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            // The old listener is cleared before isChecked is set, so a recycled row's listener
            // cannot fire for the state of a different setting.
            holder.enabled.setOnCheckedChangeListener(null)

            val theSetting = theList[position]

            holder.numberText.text = theSetting.calledNumber

            when (theSetting.destinationType) {
                RedirectSettingDestinationType.PHONENUMBER -> {
                    holder.targetText.text = theSetting.destination
                }
                RedirectSettingDestinationType.VOICEMAIL -> {
                    val vm = theSetting.lastDestinationMailbox()

                    holder.targetText.text =
                        if (vm == null) this@ForwardingFragment.getString(R.string.forward_no_target) else vm.name
                }
                else -> {}
            }

            // The switch's tag carries the setting, and the listener reads it back from the tag
            // rather than from the enclosing getView call.
            holder.enabled.tag = theSetting
            holder.enabled.isChecked = theSetting.isEnabled
            holder.enabled.setOnCheckedChangeListener { check, isChecked ->
                if (!this.isFromUci) {
                    // Each toggle made while isFromUci is false starts its own thread for the UCI
                    // write.
                    val thread = Thread {
                        val theSetting = check.tag as RedirectSetting

                        try {
                            // For voicemail, the destination is taken from lastDestinationMailbox,
                            // or else from the id of the first mailbox. If neither exists, a toast
                            // is shown and nothing is sent.
                            if (theSetting.destinationType == RedirectSettingDestinationType.VOICEMAIL) {
                                if (StringUtils.isNotEmpty(
                                        theSetting
                                            .lastDestinationMailbox
                                    )
                                ) {
                                    theSetting.destination = theSetting.lastDestinationMailbox
                                } else if (!theSetting.mailboxes.isNullOrEmpty()) {
                                    val vm = theSetting.mailboxes[0]
                                    theSetting.destination = vm.id
                                } else {
                                    mHandler.post {
                                        Toast.makeText(
                                            context,
                                            R.string.forwart_failed,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                    return@Thread
                                }
                            }

                            // apply sets isEnabled on the same object held in the adapter's list
                            // before it is sent, so that list already reflects the new state.
                            uciRepository.getRequests(UciRedirectRequests::class.java).setRedirectSetting(theSetting.apply {
                                this.isEnabled = isChecked
                            })

                            // Logs the request after setRedirectSetting returns, so a UciException
                            // thrown by the call skips both log lines.
                            FileLogger.logUciRequest(
                                UciRedirectRequests::class.java,
                                "setRedirectSetting",
                                "settings = [%s]",
                                theSetting
                            )

                            Log.d("ForwardingFragment", "run: $theSetting")
                        } catch (e: UciException) {
                            UciUtils.handleUCIException(e,  "ForwardingFragment")
                        }
                    }
                    thread.start()
                }
            }

            holder.view.setOnClickListener {
                val toDetail = Intent(activity, ForwardingDetailActivity::class.java)
                // The cast throws ClassCastException if the RedirectSetting instance does not
                // implement Serializable.
                toDetail.putExtra("setting", theSetting as Serializable)
                requireActivity().startActivity(toDetail)
            }

            return convertView
        }

        /**
         * Holds the row's root view, switch and two text views, so recycled rows skip repeated
         * findViewById lookups.
         */
        private class ViewHolder {
            internal lateinit var view: View
            internal lateinit var enabled: SwitchCompat
            internal lateinit var numberText: TextView
            internal lateinit var targetText: TextView
        }
    }

    companion object {

        private const val TAG = "ForwardingFragment"

        /**
         * Creates the fragment with an empty arguments Bundle.
         */
        fun newInstance(): ForwardingFragment {
            val args = Bundle()
            val fragment = ForwardingFragment()

            fragment.arguments = args
            return fragment
        }
    }
}
