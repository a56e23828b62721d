/*
 * Base of the journal's list pages. A database query emits paged lists into paginator, whose
 * subscription hands them to adapter, and the adapter's list-change callback runs onListChange.
 * onListChange updates currentList, rebinds the page when the empty state flips and rebinds all
 * rows after labelled entries were removed. observe starts a query and must run again whenever its
 * filters change, while observeWhenSyncIsFinished holds the first call back until the sync
 * completes. showLoading covers the first load and refreshing covers the pull-to-refresh request
 * that subclasses start in refresh.
 */
package de.bravaria.ui.journal.viewmodel.base

import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableLong
import androidx.databinding.ViewDataBinding
import androidx.paging.PagedList
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import de.bravaria.BR
import de.bravaria.R
import de.bravaria.core.mvvm.BaseItemViewModel
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.JournalSyncRepository
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.ui.journal.JournalParentViewModel
import de.bravaria.ui.journal.adapter.JournalAdapter

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * One page of the journal's view pager (layout journal_entry_list). Subclasses query their entries
 * from the database in observe and hand each new paged list to paginator.
 */
abstract class JournalBaseEntryListViewModel(
    protected val parent: JournalParentViewModel,
    protected val journalSyncRepository: JournalSyncRepository,
    protected val dbRepository: DbRepository,
) : BaseItemViewModel() {

    override val itemLayoutId: Int = R.layout.journal_entry_list

    // data binding variable id of the page layout
    override val bindVar: Int = BR.viewModel

    /**
     * Toolbar menu shown while this page is selected.
     */
    abstract val menuRes: Int

    /**
     * Set by observe only while the adapter is empty, and cleared by the subclasses on every
     * emission or error.
     */
    val showLoading = ObservableBoolean(false)
    /**
     * Subclasses let this follow their sync request, which drives the pull-to-refresh spinner.
     */
    val refreshing = ObservableBoolean(false)

    /**
     * A new value scrolls the list to the top.
     */
    val scrollToTopTrigger = ObservableLong(0L)

    /**
     * Diffs lists with diffCallback, so rows keep their identity by id from one emission to the
     * next.
     */
    val adapter = JournalAdapter(diffCallback)

    /**
     * Changed rows are rebound in place without the cross-fade.
     */
    val itemAnimator: RecyclerView.ItemAnimator =
        DefaultItemAnimator().apply { supportsChangeAnimations = false }

    /**
     * Set when removed entries carried a time label; the next list change then rebinds every row,
     * so the following entry shows the label instead.
     */
    var shouldRebindAll = false

    /**
     * The last list the adapter applied, kept in step by onListChange and read by isItemsVisible.
     */
    var currentList: PagedList<JournalBaseItemViewModel>? = null
        private set

    /**
     * False only once a loaded list turned out empty; then the empty text is shown.
     */
    val isItemsVisible: Boolean
        get() = currentList?.isNotEmpty() ?: true

    /**
     * Takes each paged list a query emits and shows it.
     */
    protected val paginator: PublishSubject<PagedList<JournalBaseItemViewModel>> = PublishSubject.create()

    /**
     * The running database query, replaced by the next observe.
     */
    protected var observeDisposable: Disposable? = null

    init {
        // Registered once for the life of the page; each observe only swaps the query that feeds
        // paginator, so this wiring holds through every filter change.
        disposables.add(paginator.subscribe { adapter.submitList(it) })
        adapter.addOnCurrentListChangeListener(::onListChange)
    }

    /**
     * Ends the running query; subclasses then start their own. The progress bar shows only while
     * nothing is listed yet.
     */
    open fun observe() {
        observeDisposable?.let { disposables.remove(it) }
        observeDisposable = null
        // During a re-query, for example after a new search term, the rows already shown stay
        // visible instead of being covered by the progress bar.
        if (adapter.isEmpty()) {
            showLoading.set(true)
        }
    }

    /**
     * Queries the entries once the first journal sync has finished.
     */
    open fun observeWhenSyncIsFinished() {
        // If the sync fails, onComplete is not invoked and no query starts here.
        disposables.add(journalSyncRepository.waitForSyncAll().defaultSubscribeBy(onComplete = { observe() }))
    }

    /**
     * Pull to refresh: syncs this page's entries with the server.
     */
    abstract fun refresh()

    open fun onListChange(
        previousList: PagedList<JournalBaseItemViewModel>?,
        currentList: PagedList<JournalBaseItemViewModel>?
    ) {
        // Read before currentList changes: going from null (visible) to an empty list (not
        // visible) flips the value and triggers the rebind below.
        val itemsVisible = isItemsVisible
        this.currentList = currentList
        // The page's binding rereads isItemsVisible only on a full rebind, so a change of it rebinds the page
        if (isItemsVisible != itemsVisible) {
            adapter.recyclerView?.let { DataBindingUtil.findBinding<ViewDataBinding>(it)?.invalidateAll() }
        }
        // The flag is reset at once, so only the change right after a labelled removal rebinds
        // every row.
        if (shouldRebindAll) {
            shouldRebindAll = false
            adapter.forceRebindAll()
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<JournalBaseItemViewModel>() {
            // Rows are matched by entry id, so a changed entry is updated in place rather than
            // removed and inserted again.
            override fun areItemsTheSame(oldItem: JournalBaseItemViewModel, newItem: JournalBaseItemViewModel) =
                oldItem.id == newItem.id

            // Delegates to the row, which compares only what it displays.
            override fun areContentsTheSame(oldItem: JournalBaseItemViewModel, newItem: JournalBaseItemViewModel) =
                oldItem.areContentsTheSame(newItem)
        }
    }
}
