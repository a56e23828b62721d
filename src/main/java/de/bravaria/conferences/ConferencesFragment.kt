/*
 * Shows conferences in two pager tabs, one for upcoming conferences and one for past ones, both
 * filled from a single list fetched through the injected ConferenceManager. The fetch starts after
 * each resume, once a 500 ms main-thread timer has passed. It also starts after an edit result of
 * "ok". The conferences are split by isInPast, sorted, and pushed into the two
 * ConferencesListFragment pages. A counter of calls still running feeds a debounced subject that
 * shows or hides the progress bar. Every subscription goes into one CompositeDisposable, which is
 * cleared when the view is destroyed.
 */
package de.bravaria.conferences

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.setFragmentResultListener
import com.google.android.material.tabs.TabLayout
import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentConferencesBinding
import de.bravaria.shared.api.SetUrlFailedException
import de.bravaria.shared.api.conferences.ConferenceManager
import de.bravaria.shared.utils.apierror.NoInternetConnectionException
import de.bravaria.shared.utils.extensions.isOnline
import de.bravaria.shared.utils.extensions.lazyFast
import de.bravaria.shared.utils.extensions.plusAssign
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.ThemingHelper
import de.bravaria.utils.strings
import de.bravaria.utils.views.extensions.snack
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class ConferencesFragment : BaseFragment<FragmentConferencesBinding, ConferencesViewModel>(),
    TabLayout.OnTabSelectedListener, KoinComponent {
    override fun getToolbarConfig(): ToolbarConfig =
        ToolbarConfig.Builder().apply {
            toolbarTitle = strings[R.string.conferences_menu_title]
            toolbarAction = ToolbarAction.MENU
            elevation = false
        }.build()

    override val layoutId: Int
        get() = R.layout.fragment_conferences

    override val viewModelFactory: () -> ConferencesViewModel = ::ConferencesViewModel

    /**
     * Holds the spinner subscription, the resume timers and the loads. clear, rather than dispose,
     * keeps it usable when the view is created again.
     */
    private val compositeDisposable = CompositeDisposable()
    // After a restore the pager shows the pages the child manager brought back and never asks
    // getItem for them, so those pages are taken when there are any.
    private val scheduledFragment: ConferencesListFragment by lazyFast {
        // Created once per fragment instance, so getItem and loadData always work on the same page
        // object. loadData may create it before the pager asks for it.
        restoredPage(0) ?: ConferencesListFragment.newInstance(0)
    }
    private val inPastFragment: ConferencesListFragment by lazyFast {
        restoredPage(1) ?: ConferencesListFragment.newInstance(1)
    }

    /**
     * Matches on the ARGUMENT_TYPE argument. It returns null on first creation, or when a fragment
     * has no arguments.
     */
    private fun restoredPage(type: Int): ConferencesListFragment? =
        childFragmentManager.fragments.filterIsInstance<ConferencesListFragment>()
            .firstOrNull { it.arguments?.getInt(ConferencesListFragment.ARGUMENT_TYPE) == type }

    private val conferenceManager: ConferenceManager by inject()

    /**
     * Carries View.VISIBLE or View.GONE, derived from runningNetworkCalls.
     */
    private val loadingSpinnerVisibility: PublishSubject<Int> = PublishSubject.create()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Result of editing a conference.
        setFragmentResultListener(REQUEST_KEY_EDIT_CONFERENCE) { _, bundle ->
            if (bundle.getString("result") == "ok") {
                viewModel.showSnackbarSuccess(strings[R.string.conference_snackbar_saved])
                // Reload data.
                loadData()
            }
        }

        binding.tlConferences.apply {
            tabGravity = TabLayout.GRAVITY_FILL
        }

        binding.vpConferences.apply {
            addOnPageChangeListener(
                TabLayout.TabLayoutOnPageChangeListener(
                    binding.tlConferences
                )
            )
            adapter = ConferencesPagerAdapter(
                childFragmentManager,
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            )
        }
        binding.tlConferences.setupWithViewPager(binding.vpConferences)
        binding.tlConferences.addOnTabSelectedListener(this)

        // Only a value followed by 50 ms of quiet reaches the progress bar, so short drops to zero
        // do not flicker it. debounce emits off the main thread, so observeOn is needed before the
        // view is touched.
        compositeDisposable += loadingSpinnerVisibility
            .debounce(50, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                binding.progressBar.visibility = it
            }
    }

    override fun onResume() {
        super.onResume()

        runningNetworkCalls += 1
        // The counter goes 0→1 here, and the timer callback's loadData raises it to 2. The timer's
        // doFinally then lowers it to 1, and the load ending brings it to 0. It never touches zero
        // in between, so the spinner stays on throughout.
        compositeDisposable += Completable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .doFinally { runningNetworkCalls -= 1 }
            .subscribe { loadData() }
    }

    /**
     * Every write publishes a visibility: any value above 0 means VISIBLE.
     */
    var runningNetworkCalls = 0
        set(value) {
            field = value
            loadingSpinnerVisibility.onNext(if (value > 0) View.VISIBLE else View.GONE)
        }

    internal fun loadData() {
        runningNetworkCalls += 1
        // doFinally runs after success, error and disposal, so the counter goes down once
        // whichever way the call ends.
        compositeDisposable += conferenceManager.getInitialConferencesList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // The exception thrown here goes to the error callback below, and doFinally still
                // lowers the counter.
                if (!isOnline()) throw NoInternetConnectionException()
            }
            .doFinally { runningNetworkCalls -= 1 }
            .subscribe(
                { response ->
                    with(response.conferences.asSequence()) {
                        // Log existing planned conferences
                        log.debug {
                            "Conference: Existing planned conferences ${filterNot { it.isInPast() }.sortedBy { it.startTime }.toList()}"
                        }
                        // Upcoming conferences are sorted by ascending startTime, so the nearest
                        // comes first. Past ones are sorted descending, so the most recent comes
                        // first.
                        scheduledFragment.setData(
                            filterNot { it.isInPast() }.sortedBy { it.startTime }.toList()
                        )

                        inPastFragment.setData(
                            filter { it.isInPast() }.sortedByDescending { it.startTime }.toList()
                        )
                        // Only the past page receives the response's nextPageNo.
                        inPastFragment.nextPageNo = response.nextPageNo
                    }
                },
                {
                    // A SetUrlFailedException gets the view model's server-failure snackbar. Every
                    // other error, NoInternetConnectionException included, gets the no-internet
                    // snackbar, whose action calls loadData again.
                    if (it is SetUrlFailedException) {
                        viewModel.showSnackbarError(
                            strings[R.string.server_connection_failed]
                        )
                    } else {
                        requireActivity().snack(
                            R.string.no_internet,
                            ThemingHelper.getResourceIdForAttributeValue(
                                requireContext(),
                                R.attr.warning_500
                            )
                        ) { loadData() }
                    }
                }
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops callbacks from reaching a binding that no longer exists. The doFinally
        // of a disposed timer or load still lowers runningNetworkCalls.
        compositeDisposable.clear()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Together with the TabLayoutOnPageChangeListener, this keeps tab and page in step in both
        // directions.
        binding.vpConferences.currentItem = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}

    /**
     * It is an inner class so it can reach the lazy page properties of the fragment.
     */
    private inner class ConferencesPagerAdapter(
        fm: FragmentManager,
        behavior: Int
    ) : FragmentStatePagerAdapter(fm, behavior) {

        /**
         * Positions 0 and 1 map to the two pages; any other position throws, which getCount of 2
         * rules out.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    scheduledFragment
                }
                1 -> {
                    inPastFragment
                }
                else -> {
                    throw IllegalStateException()
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> getString(R.string.conferences_tab_title_scheduled)
                1 -> getString(R.string.conferences_tab_title_in_past)
                else -> throw IllegalStateException()
            }
        }

        override fun getCount() = 2
    }

    companion object {
        /**
         * A sender must use this same key and put "ok" under "result" to get the saved snackbar
         * and a reload.
         */
        const val REQUEST_KEY_EDIT_CONFERENCE = "edit_conference"
    }
}
