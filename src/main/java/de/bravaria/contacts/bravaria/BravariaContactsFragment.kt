/*
 * Shows a paged, searchable list of contacts for a mode passed in the fragment arguments, plus a
 * button that opens tag selection. On view creation the mode goes to the view model, then the list
 * is built and the event stream is observed, in that order. Each resume sends an empty search term
 * to the view model. Loading events toggle the progress panel and the scroll gate, and data events
 * either replace the list (first page) or append to it. Scrolling down to the end of the list asks
 * the view model for the next page unless a request is still running.
 */
package de.bravaria.contacts.bravaria

import android.os.Bundle
import android.view.View

import androidx.core.view.isInvisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.bravaria.R
import de.bravaria.contacts.ContactsMode
import de.bravaria.contacts.adapters.ContactsListAdapter
import de.bravaria.contacts.adapters.decoraters.BravariaContactsItemDecorator
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.contacts.newcontact.tag.SelectTagFragment
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentContactsBravariaBinding
import de.bravaria.utils.views.extensions.dpToPx
import de.bravaria.utils.views.extensions.setupAutoHide

import java.lang.ref.WeakReference

open class BravariaContactsFragment :
	BaseFragment<FragmentContactsBravariaBinding, BravariaContactsViewModel>() {

	override val layoutId: Int = R.layout.fragment_contacts_bravaria
	override val viewModelFactory: () -> BravariaContactsViewModel = { BravariaContactsViewModel() }

	private lateinit var adapter: ContactsListAdapter

	// True from a request's start to its end, as the view model reports them.
	private var isLoading = false

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The "contactsMode" key is the one written by newInstance; a missing argument fails fast
		// here, and an unknown name makes ContactsMode.valueOf throw.
		val contactsModeStr = arguments?.getString("contactsMode") ?: throw IllegalStateException(
			"Arguments not found"
		)
		viewModel.contactsMode = ContactsMode.valueOf(contactsModeStr)

		// The adapter must exist before observing, since setAdapterData uses the lateinit adapter
		// as soon as data events arrive.
		setupAdapter()
		setObservers()
	}

	private fun setObservers() {
		viewModel.eventsLiveData.observe(viewLifecycleOwner) { event ->
			when (event) {
				is BravariaContactsEvents.Loading -> {
					showProgressBar(event.isLoading)
					// A request that has ended (a failed page too) lets the next scroll ask again.
					isLoading = event.isLoading
				}
				is BravariaContactsEvents.BravariaContactsData -> setAdapterData(
					event.bravariaContacts,
					event.searchTerm,
					event.isFirstPage
				)
			}
		}
	}

	override fun onResume() {
		super.onResume()
		searchBravariaContacts("")
	}

	/**
	 * Updates the contacts list with the [searchTerm]
	 * @param searchTerm String
	 */
	fun searchBravariaContacts(searchTerm: String) {
		viewModel.onNewSearchTerm(searchTerm)
	}

	/**
	 * Prepares the RecyclerView
	 */
	private fun setupAdapter() {
		adapter = ContactsListAdapter(WeakReference(requireContext()), viewModel, true)

		binding.rvBravariaContacts.adapter = adapter
		binding.rvBravariaContacts.layoutManager = LinearLayoutManager(context)
		binding.rvBravariaContacts.itemAnimator = DefaultItemAnimator()
		binding.rvBravariaContacts.setHasFixedSize(true)
		binding.rvBravariaContacts.addItemDecoration(BravariaContactsItemDecorator(dpToPx(4)))

		binding.rvBravariaContacts.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				// Only downward scrolls (positive dy) can trigger a page load.
				if (dy > 0) {
					val layoutManager =
						recyclerView.layoutManager as? LinearLayoutManager ?: return
					val totalItemCount: Int = layoutManager.itemCount
					val visibleItemCount: Int = layoutManager.childCount
					val pastVisibleItems: Int = layoutManager.findFirstVisibleItemPosition()

					// For example, with 40 items, 10 children laid out and the first visible at
					// position 30, 10 + 30 >= 40 triggers a load. The isLoading check keeps
					// repeated scroll callbacks from asking again until the view model reports the
					// end of the request.
					if (visibleItemCount + pastVisibleItems >= totalItemCount && !isLoading) {
						viewModel.addPage()
						viewModel.loadNextContacts()
					}
				}
			}
		})

		binding.fabBravariaContacts.setOnClickListener {
			activity?.let {
				SelectTagFragment.show(it)
			}
		}
	}

	/**
	 * Adds the [list] to the [adapter]. If is the first page,
	 * the adapter is cleared and filtered by [searchTerms].
	 * @param list List<LocalContactModel>
	 * @param searchTerms String
	 * @param isFirstPage Boolean
	 */
	private fun setAdapterData(
		list: List<LocalContactModel>,
		searchTerms: String,
		isFirstPage: Boolean
	) {
		// Data can arrive when the fragment is not attached, and the binding and viewModel work
		// below are then skipped.
		if (!isAdded) {
			return
		}
		if (isFirstPage) {
			adapter.setDataListAndInvalidate(list, searchTerms)
			// In CHAT_START mode the button stays hidden; otherwise it is tied to the list's
			// scrolling.
			if (viewModel.contactsMode == ContactsMode.CHAT_START) {
				binding.fabBravariaContacts.visibility = View.GONE
			} else {
				binding.fabBravariaContacts.setupAutoHide(binding.rvBravariaContacts)
			}
		} else {
			adapter.feedAdapter(list)
		}
		showRecyclerView()
	}

	private fun showRecyclerView() {
		// INVISIBLE rather than GONE keeps the list's layout space while it is empty.
		binding.rvBravariaContacts.isInvisible = (adapter.itemCount == 0)
	}

	private fun showProgressBar(show: Boolean) {
		binding.rlSearchingPanel.visibility = if (show) View.VISIBLE else View.INVISIBLE
	}

	companion object {
		const val PAGE_SIZE = 40
		/**
		 * The mode is stored by enum name so onViewCreated can restore it with valueOf.
		 */
		fun newInstance(contactsMode: ContactsMode) = BravariaContactsFragment().apply {
			arguments = Bundle().apply {
				putString("contactsMode", contactsMode.name)
			}
		}
	}
}
