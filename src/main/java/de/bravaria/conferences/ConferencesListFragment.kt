/*
 * Shows conference summaries in a RecyclerView hosted by a parent ConferencesFragment, in one of
 * two modes picked by the ARGUMENT_TYPE argument: scheduled conferences with an add button, or
 * past conferences that load further pages as the user scrolls. The parent pushes each full list
 * in through setData, while paging appends pages fetched through ConferenceManager for as long as
 * nextPageNo is non-null. Each row's overflow menu leads to messaging attendees, starting,
 * deleting or editing a conference. Every network call in this class raises the parent's
 * runningNetworkCalls before it subscribes and lowers it in doFinally, and all subscriptions share
 * one CompositeDisposable that onDestroyView clears.
 */
package de.bravaria.conferences

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertSelectionHandler
import de.bravaria.R
import de.bravaria.chat.DividerItemDecoration
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentConferencesListBinding
import de.bravaria.shared.api.SetUrlFailedException
import de.bravaria.shared.api.conferences.ConferenceManager
import de.bravaria.shared.api.conferences.ConferenceSummary
import de.bravaria.shared.api.conferences.PAGE_SIZE
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.apierror.NoInternetConnectionException
import de.bravaria.shared.utils.extensions.isOnline
import de.bravaria.shared.utils.extensions.lazyFast
import de.bravaria.utils.EndlessScrollListener
import de.bravaria.utils.ThemingHelper
import de.bravaria.utils.plusAssign
import de.bravaria.utils.strings
import de.bravaria.utils.extensions.formattedDisplayTime
import de.bravaria.utils.views.extensions.setupAutoHide
import de.bravaria.utils.views.extensions.snack
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.threeten.bp.LocalDateTime
import retrofit2.HttpException

class ConferencesListFragment : BaseFragment<FragmentConferencesListBinding, ConferenceListViewModel>() {
    override val viewModelFactory: () -> ConferenceListViewModel
        get() = { ConferenceListViewModel() }

    override val layoutId: Int
        get() = R.layout.fragment_conferences_list

    // region Lifecycle
    private fun handleError(throwable: Any?, retryCode: Runnable) {
        // Maps a failed call to user feedback. Only the last branch offers a retry, so a 404 or a
        // SetUrlFailedException shows a plain error through the view model and is not retried.
        when {
            // A 404 on these endpoints is reported as the user having no access to the conference.
            throwable is HttpException && throwable.code() == 404 ->
                viewModel.showSnackbarError(strings[R.string.conference_snackbar_no_access])
            throwable is SetUrlFailedException -> viewModel.showSnackbarError(strings[R.string.server_connection_failed])
            else -> {
                // Every other error ends up here, including the NoInternetConnectionException
                // thrown in doOnSubscribe. The snackbar action runs retryCode, and if the fragment
                // is detached from its activity no snackbar appears.
                activity?.snack(R.string.no_internet,
                            ThemingHelper.getResourceIdForAttributeValue(requireContext(), R.attr.warning_500)) { retryCode.run() }
            }
        }
    }

    /**
     * Null when the parent is not a ConferencesFragment, and then refreshing and every
     * runningNetworkCalls update below do nothing.
     */
    private val conferencesParent: ConferencesFragment?
        get() = parentFragment as? ConferencesFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = this.requireContext()
        val manager = LinearLayoutManager(context)

        binding.rvConferencesList.layoutManager = manager
        binding.rvConferencesList.adapter = adapter
        binding.rvConferencesList.addItemDecoration(DividerItemDecoration(context, R.attr.base_1000))
        // Pull-to-refresh hands reloading to the parent and hides the spinner at once, without
        // waiting for the reload to finish.
        binding.swipeRefreshLayout.setOnRefreshListener {
            conferencesParent?.loadData()
            binding.swipeRefreshLayout.isRefreshing = false
        }

        // A missing argument defaults to TYPE_SCHEDULED, so only an explicit TYPE_IN_PAST selects
        // the paging mode.
        if (arguments?.getInt(ARGUMENT_TYPE, TYPE_SCHEDULED) == TYPE_SCHEDULED) {
            binding.bAddConference.setOnClickListener {
                activity?.supportFragmentManager?.beginTransaction()
                        ?.replace(R.id.fragment_container, ConferenceDetailFragment.newInstance(null))
                        ?.addToBackStack("stack")
                        ?.commit()
            }

            with(binding.bAddConference) {
                setupAutoHide(binding.rvConferencesList)
            }
        } else {
            binding.bAddConference.visibility = View.GONE
            // Only the past list pages. The scheduled list shows just what setData supplies.
            endlessScrollListener = object : EndlessScrollListener(manager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                    // A null nextPageNo means there is nothing more to fetch. It stays null until
                    // it is set from outside this class or by a successful full page below.
                    val nextPage = nextPageNo
                    if (nextPage != null) {
                        conferencesParent?.runningNetworkCalls = conferencesParent?.runningNetworkCalls?.plus(1) ?: 0
                        compositeDisposable += conferenceManager.getConferencesList(nextPage)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe {
                                // An exception thrown in doOnSubscribe reaches the error consumer,
                                // so being offline ends in handleError with a retry snackbar and
                                // no request is sent.
                                if (!isOnline()) {
                                    throw NoInternetConnectionException()
                                }
                            }
                            .doFinally { conferencesParent?.runningNetworkCalls = conferencesParent?.runningNetworkCalls?.minus(1) ?: 0 }
                            .subscribe({ additionalItems ->
                                val lastIndex = adapter.items.size
                                adapter.items.addAll(additionalItems)
                                // New rows go after the existing ones, so 20 rows plus 5 loaded
                                // items notifies an insert of 5 rows starting at index 20.
                                adapter.notifyItemRangeInserted(lastIndex, additionalItems.size)
                                // A page shorter than PAGE_SIZE is taken as the last page and
                                // stops paging. A full page moves on, so page 2 coming back full
                                // sets the next page to 3.
                                nextPageNo = if (additionalItems.size < PAGE_SIZE) null else nextPage + 1
                            }, { throwable ->
                                handleError(throwable) {
                                    // The retry repeats the load with the same arguments, and
                                    // because nextPageNo was not advanced it asks for the same
                                    // page.
                                    onLoadMore(page, totalItemsCount, view)
                                }
                            })
                    }
                }
            }
            // The listener was assigned just above, so the non-null assertion holds here.
            binding.rvConferencesList.addOnScrollListener(endlessScrollListener!!)
        }
    }

    /**
     * Detaching the adapter and dropping the listener keeps them from outliving the view. clear()
     * disposes pending calls without disposing the composite, so it can be reused if the view is
     * created again, and disposal still runs doFinally, which lowers the parent counter.
     */
    override fun onDestroyView() {
        binding.rvConferencesList.adapter = null
        endlessScrollListener = null
        compositeDisposable.clear()
        super.onDestroyView()
    }
    // endregion

    // region datasource
    private val conferenceManager: ConferenceManager by inject()

    private val userDataRepository: UserDataRepository by inject()

    /**
     * Replaces all rows with the given list. resetState lets the past list's scroll listener
     * trigger loads again, but nextPageNo is not touched here.
     */
    fun setData(conferences: List<ConferenceSummary>) {
        endlessScrollListener?.resetState()
        adapter.items.clear()
        adapter.items.addAll(conferences)
        adapter.notifyDataSetChanged()
    }
    // endregion

    // region Adapter
    companion object {
        /**
         * TYPE_SCHEDULED and TYPE_IN_PAST are the values stored under ARGUMENT_TYPE.
         */
        const val TYPE_SCHEDULED = 0
        const val TYPE_IN_PAST = 1

        const val ARGUMENT_TYPE = "type"

        /**
         * Puts the type into the arguments bundle, reusing an existing bundle if there is one.
         */
        fun newInstance(type: Int): ConferencesListFragment =
                ConferencesListFragment().apply {
                    val args = arguments ?: Bundle()
                    args.putInt(ARGUMENT_TYPE, type)
                    arguments = args
                }
    }

    /**
     * The number of the next page to request. Null turns off further page loads.
     */
    var nextPageNo: Int? = null
    private var endlessScrollListener: EndlessScrollListener? = null

    /**
     * Created on first access using the fragment's layoutInflater.
     */
    val adapter: ConferencesListAdapter by lazyFast {
        ConferencesListAdapter(layoutInflater)
    }

    inner class ConferencesListAdapter(private val layoutInflater: LayoutInflater) : androidx.recyclerview.widget.RecyclerView.Adapter<ConferencesViewHolder>() {
        /**
         * Changed directly by setData, paging and removeItem, and each change is followed by the
         * matching notify call.
         */
        val items = ArrayList<ConferenceSummary>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConferencesViewHolder {
            return ConferencesViewHolder(layoutInflater.inflate(R.layout.item_conference, parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ConferencesViewHolder, position: Int) {
            val item = items[position]
            with(holder) {
                tvConferenceTitle.text = item.name
                tvConferenceDate.text = item.formattedDisplayTime
                // Read-only conferences get no menu icon, so no row actions can be reached for
                // them.
                ivMenu.visibility = if (item.isReadonly) View.GONE else View.VISIBLE

                ivMenu.setOnClickListener {
                    // The popup is anchored to a separate anchor view rather than the icon, and it
                    // is themed through a ContextThemeWrapper.
                    val menu = PopupMenu(ContextThemeWrapper(this@ConferencesListFragment.context, R.style.CustomPopup), holder.ivPopupAnchor, Gravity.END)
                    menu.inflate(R.menu.conference_action)
                    menu.setOnMenuItemClickListener { menuItem ->
                        when (menuItem.itemId) {
                            R.id.conf_menu_send -> messageConferenceAttendees(item)
                            R.id.conf_menu_start -> startConference(item)
                            R.id.conf_menu_delete -> confirmConferenceDeletion(item)
                            R.id.conf_menu_edit -> showConferenceDetails(item)
                            else -> {}
                        }
                        // Returning true consumes every click, including ids that match no branch.
                        true
                    }

                    // Past conferences show menu item 1, hide item 0 and open the menu at once
                    // with no network call. Upcoming ones hide item 1 and wait for the full
                    // conference before item 0 is decided.
                    if (item.isInPast()) {
                        menu.menu.getItem(1).isEnabled = true
                        menu.menu.getItem(1).isVisible = true
                        menu.menu.getItem(0).isEnabled = false
                        menu.menu.getItem(0).isVisible = false
                        menu.show()
                        return@setOnClickListener
                    } else {
                        menu.menu.getItem(1).isEnabled = false
                        menu.menu.getItem(1).isVisible = false
                    }

                    // The start window runs from 10 minutes before startTime up to startTime
                    // inclusive. For a 14:00 start the item is enabled from 13:50 to 14:00 and
                    // disabled from 14:00:01, and it is always disabled for a conference that is
                    // active or terminated.
                    val enableStartItem = !item.isActive && !item.isTerminated
                            && LocalDateTime.now().let { it >= item.startTime.minusMinutes(10) && it <= item.startTime }

                    val userId = userDataRepository.userId

                    // "start"
                    conferencesParent?.runningNetworkCalls = conferencesParent?.runningNetworkCalls?.plus(1) ?: 0
                    // The menu opens only once the full conference has loaded. If the load fails
                    // the menu never appears, and the retry action is empty.
                    compositeDisposable += conferenceManager.loadFullConference(item.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            if (!isOnline()) {
                                throw NoInternetConnectionException()
                            }
                        }
                        .doFinally { conferencesParent?.runningNetworkCalls = conferencesParent?.runningNetworkCalls?.minus(1) ?: 0 }
                        .subscribe({ fullConference ->
                            menu.menu.getItem(0).isEnabled = enableStartItem && fullConference.participants.any { it.userId == userId && it.isModerator }
                            menu.menu.getItem(0).isVisible = fullConference.participants.any { it.userId == userId && it.isModerator }
                            menu.show()
                        }, { throwable ->
                            handleError(throwable) {}
                        })
                }
            }
        }

        /**
         * Finds the first item equal to the given one and removes it. An item that is not in the
         * list is ignored.
         */
        fun removeItem(item: ConferenceSummary) {
            val index = items.indexOf(item)
            if (index != -1) {
                items.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    /**
     * Looks up the row's views once so binding does not search the view tree each time.
     */
    inner class ConferencesViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val tvConferenceTitle: TextView = itemView.findViewById(R.id.tvConferenceTitle)
        val tvConferenceDate: TextView = itemView.findViewById(R.id.tvConferenceDate)
        val ivPopupAnchor: View = itemView.findViewById(R.id.ivPopupAnchor)
        val ivMenu: ImageView = itemView.findViewById(R.id.ivMenu)
    }
    // endregion

    // region RX
    private val compositeDisposable = CompositeDisposable()
    // endregion

    // region context menu
    private fun messageConferenceAttendees(item: ConferenceSummary) {
        // Loads the full conference to get participants' addresses and opens an email draft
        // addressed to them, with the conference name as the subject.
        conferencesParent?.runningNetworkCalls = conferencesParent?.runningNetworkCalls?.plus(1) ?: 0
        compositeDisposable += conferenceManager.loadFullConference(item.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                if (!isOnline()) {
                    throw NoInternetConnectionException()
                }
            }
            .doFinally { conferencesParent?.runningNetworkCalls = conferencesParent?.runningNetworkCalls?.minus(1) ?: 0 }
            .subscribe({ fullConference ->
                val to = fullConference.participants
                        .asSequence()
                        .filter { it.eMailAddress != null }
                        .map { with(it) { if (displayName == null) eMailAddress else "$displayName <$eMailAddress>" } }
                        .toList()
                        .toTypedArray()
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                emailIntent.data = Uri.parse("mailto:")
                emailIntent.putExtra(Intent.EXTRA_EMAIL, to)
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, fullConference.name)
                try {
                    startActivity(emailIntent)
                } catch (ex: ActivityNotFoundException) {
                    // With no app able to handle the intent, startActivity throws, and a snackbar
                    // reports it instead.
                    activity?.snack(R.string.conference_snackbar_no_email_application_installed)
                }

            }, { throwable ->
                handleError(throwable) {
                    messageConferenceAttendees(item)
                }
            })
    }

    private fun startConference(item: ConferenceSummary) {
        // On success this only logs, and the list is neither refreshed nor updated here.
        conferencesParent?.runningNetworkCalls = conferencesParent?.runningNetworkCalls?.plus(1) ?: 0
        compositeDisposable += conferenceManager.startConference(item)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                if (!isOnline()) {
                    throw NoInternetConnectionException()
                }
            }
            .doFinally { conferencesParent?.runningNetworkCalls = conferencesParent?.runningNetworkCalls?.minus(1) ?: 0 }
            .subscribe({
                log.debug { "Conference: Triggering the start of a planned conference id = ${item.id}, name = ${item.name}" }
            }, { throwable ->
                handleError(throwable) {
                    startConference(item)
                }
            })
    }

    private fun confirmConferenceDeletion(item: ConferenceSummary) {
        // Deletion runs only when the positive button is pressed.
        val listener = object : AlertSelectionHandler {
            override fun handlePositiveGotPressed() {
                deleteConference(item)
            }
        }

        // The dialog message includes the conference name so the user can confirm the right entry.
        val dialog = AlertDialogHelper(requireContext(), listener, R.string.conference_delete_dialog_title, true)
                .addMessage(getString(R.string.conference_delete_dialog_message, item.name))
                .addPositiveButton(R.string.delete)
                .create()
        dialog.show()
    }

    private fun deleteConference(item: ConferenceSummary) {
        conferencesParent?.runningNetworkCalls = conferencesParent?.runningNetworkCalls?.plus(1) ?: 0
        // When the server call succeeds the row is removed locally, and the rest of the list is
        // left as it is.
        compositeDisposable += conferenceManager.deleteConference(item)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                if (!isOnline()) {
                    throw NoInternetConnectionException()
                }
            }
            .doFinally { conferencesParent?.runningNetworkCalls = conferencesParent?.runningNetworkCalls?.minus(1) ?: 0 }
            .subscribe({
                log.debug { "Conference: Deleting an existing conference id = ${item.id}, name = ${item.name}" }
                adapter.removeItem(item)
            }, { throwable ->
                handleError(throwable) {
                    deleteConference(item)
                }
            })
    }

    /**
     * Loads the full conference object describing *item* and shows a detailed view.
     */
    private fun showConferenceDetails(item: ConferenceSummary) {
        // Repeats the read-only check, although the menu icon is already hidden for read-only
        // conferences.
        if (item.isReadonly) {
            viewModel.showSnackbarError(strings[R.string.conference_snackbar_no_rights])
        } else {
            conferencesParent?.runningNetworkCalls = conferencesParent?.runningNetworkCalls?.plus(1) ?: 0
            // The detail screen opens with the loaded full conference, whereas the add button
            // opens it with null. Both replace fragment_container and add to the back stack.
            compositeDisposable += conferenceManager.loadFullConference(item.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        if (!isOnline()) {
                            throw NoInternetConnectionException()
                        }
                    }
                    .doFinally { conferencesParent?.runningNetworkCalls = conferencesParent?.runningNetworkCalls?.minus(1) ?: 0 }
                    .subscribe({ fullConference ->
                        activity?.supportFragmentManager?.beginTransaction()
                                ?.replace(R.id.fragment_container, ConferenceDetailFragment.newInstance(fullConference))
                                ?.addToBackStack("stack")
                                ?.commit()

                    }, { throwable ->
                        handleError(throwable) {
                            showConferenceDetails(item)
                        }
                    })
        }
    }
    // endregion
}
