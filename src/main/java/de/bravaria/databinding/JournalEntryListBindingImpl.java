/*
 * Drives the journal list screen from a JournalBaseEntryListViewModel. Three observables
 * (scrollToTopTrigger, showLoading, refreshing) are watched through onFieldChange. The adapter,
 * item animator, items-visible state and refresh action are read only when the view model itself
 * is set or everything is invalidated. Each change sets a bit in mDirtyFlags, and executeBindings
 * clears the bits, rereads what they cover and updates the matching views. The last trigger value
 * is kept so each pass can hand old and new values to scrollToTop, and a pull to refresh reaches
 * the view model through the reused OnRefreshListenerImpl.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class JournalEntryListBindingImpl extends JournalEntryListBinding {

    /**
     * Both are null, so mapBindings gets no included layouts and no extra id-to-index table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    private OnRefreshListenerImpl mViewModelRefreshingAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener;
    // pending rebind flags, all set initially
    private long mDirtyFlags = 0xffffffffffffffffL;

    public JournalEntryListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 5 bound views into an array indexed as the private
        // constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private JournalEntryListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves three slots: 0 scrollToTopTrigger, 1 showLoading, 2 refreshing. Index 0 is the
        // root layout, 1 the swipe layout, 2 the list, 3 the empty view and 4 the progress bar.
        super(bindingComponent, root, 3
            , (de.bravaria.utils.customViews.CustomTextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[4]
            );
        this.itemJournalEntryListEmptyView.setTag(null);
        this.itemJournalEntryListRecyclerView.setTag(null);
        this.itemJournalEntryListSwipeRefreshLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Schedules the first pass once every view is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is part of every mask in executeBindings, so the next pass rereads and
                // resets every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the id of the viewModel variable
        if (9 == variableId) {
            setViewModel((de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel) variable);
        }
        else {
            // Any id other than 9 returns false, telling the caller this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 lies in the 0x18, 0x19, 0x1a and 0x1c masks, so the next pass rereads
            // everything from the new view model.
            mDirtyFlags |= 0x8L;
        }
        // Reports a change of this binding's own viewModel property to its listeners.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateRegistration calls in executeBindings. Returning true tells the
        // base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelScrollToTopTrigger((androidx.databinding.ObservableLong) object, fieldId);
            case 1 :
                return onChangeViewModelShowLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelRefreshing((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelScrollToTopTrigger(androidx.databinding.ObservableLong ViewModelScrollToTopTrigger, int fieldId) {
        // field id 0 means the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowLoading(androidx.databinding.ObservableBoolean ViewModelShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRefreshing(androidx.databinding.ObservableBoolean ViewModelRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: with only this bit, dirtyFlags 0x4 passes 0x1c but not 0x18, 0x19
                    // or 0x1a, so only setRefreshing runs.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so a change arriving mid-pass marks its
        // bits anew and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long viewModelScrollToTopTriggerGet = 0;
        de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel viewModel = mViewModel;
        boolean viewModelShowLoadingGet = false;
        androidx.recyclerview.widget.RecyclerView.ItemAnimator viewModelItemAnimator = null;
        de.bravaria.ui.journal.adapter.JournalAdapter viewModelAdapter = null;
        boolean viewModelItemsVisible = false;
        androidx.databinding.ObservableLong viewModelScrollToTopTrigger = null;
        androidx.databinding.ObservableBoolean viewModelShowLoading = null;
        boolean viewModelRefreshingGet = false;
        androidx.databinding.ObservableBoolean viewModelRefreshing = null;
        OnRefreshListenerImpl viewModelRefreshOnRefreshListener = null;

        if ((dirtyFlags & 0x1fL) != 0) {


                    // Runs for bit 0x1, 0x8 or 0x10. With a null view model, the trigger stays 0
                    // and slot 0 is updated with null.
                    if ((dirtyFlags & 0x19L) != 0) {


                            if (viewModel != null) {
                                // read viewModel.scrollToTopTrigger
                                viewModelScrollToTopTrigger = viewModel.getScrollToTopTrigger();
                            }
                            updateRegistration(0, viewModelScrollToTopTrigger);


                            if (viewModelScrollToTopTrigger != null) {
                                // read viewModel.scrollToTopTrigger.get()
                                viewModelScrollToTopTriggerGet = viewModelScrollToTopTrigger.get();
                            }
                    }
                    // Runs for bit 0x2, 0x8 or 0x10, and registers showLoading under slot 1.
                    if ((dirtyFlags & 0x1aL) != 0) {


                            if (viewModel != null) {
                                // read viewModel.showLoading
                                viewModelShowLoading = viewModel.getShowLoading();
                            }
                            updateRegistration(1, viewModelShowLoading);


                            if (viewModelShowLoading != null) {
                                // read viewModel.showLoading.get()
                                viewModelShowLoadingGet = viewModelShowLoading.get();
                            }
                    }
                    // Runs for bit 0x4, 0x8 or 0x10, and registers refreshing under slot 2.
                    if ((dirtyFlags & 0x1cL) != 0) {


                            if (viewModel != null) {
                                // read viewModel.refreshing
                                viewModelRefreshing = viewModel.getRefreshing();
                            }
                            updateRegistration(2, viewModelRefreshing);


                            if (viewModelRefreshing != null) {
                                // read viewModel.refreshing.get()
                                viewModelRefreshingGet = viewModelRefreshing.get();
                            }
                    }
                // Runs only for bit 0x8 or 0x10. These values come from plain getters, not
                // observables, so changing them inside the same view model reaches the views only
                // after setViewModel or invalidateAll.
                if((dirtyFlags & 0x18L) != 0) {
                    if(viewModel != null) {
                            // read viewModel.adapter
                            viewModelAdapter = viewModel.getAdapter();
                            // read viewModel.itemAnimator
                            viewModelItemAnimator = viewModel.getItemAnimator();
                        // The listener object is created once and reused. setValue points it at
                        // the current view model.
                        if(mViewModelRefreshingAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener == null) {
                            mViewModelRefreshingAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener = new OnRefreshListenerImpl();
                        }
                        viewModelRefreshOnRefreshListener = mViewModelRefreshingAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener.setValue(viewModel);
                            // read viewModel.isItemsVisible()
                            viewModelItemsVisible = viewModel.isItemsVisible();
                    }
                    // read !viewModel.isItemsVisible()
                    viewModelItemsVisible = !viewModelItemsVisible;
                }
            }
        if ((dirtyFlags & 0x18L) != 0) {

            // Gets the inverse of isItemsVisible, so the empty view shows exactly when the items
            // are hidden. With a null view model the flag stays false, inverts to true, and the
            // empty view shows.
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.itemJournalEntryListEmptyView, viewModelItemsVisible);
            de.bravaria.utils.BindingsKt.setItemAnimator(this.itemJournalEntryListRecyclerView, viewModelItemAnimator);
            de.bravaria.utils.BindingsKt.setAdapter(this.itemJournalEntryListRecyclerView, viewModelAdapter);
            // The listener is null when no view model is set, because setValue is then never
            // reached.
            this.itemJournalEntryListSwipeRefreshLayout.setOnRefreshListener(viewModelRefreshOnRefreshListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Receives the trigger from the previous pass and the current one. The old value
            // starts at 0, so a first trigger of 5 arrives as (0, 5).
            de.bravaria.ui.journal.helper.JournalBindingsKt.scrollToTop(this.itemJournalEntryListRecyclerView, oldViewModelScrollToTopTriggerGet, viewModelScrollToTopTriggerGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Shows or hides the swipe layout's spinner to match the refreshing observable, false
            // when none is set.
            this.itemJournalEntryListSwipeRefreshLayout.setRefreshing(viewModelRefreshingGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.progressBar, viewModelShowLoadingGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Stored only after scrollToTop has run under the same mask. For a trigger moving from
            // 3 to 4, the call gets (3, 4) and the next pass compares against 4.
            this.oldViewModelScrollToTopTriggerGet = viewModelScrollToTopTriggerGet;
        }
    }
    // Listener Stub Implementations
    public static class OnRefreshListenerImpl implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener{
        private de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel value;
        public OnRefreshListenerImpl setValue(de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel value) {
            this.value = value;
            // Returns null for a null view model, so the swipe layout then gets no listener.
            return value == null ? null : this;
        }
        @Override
        public void onRefresh() {
            // Only attached after setValue got a non-null view model, and setValue is only called
            // with one.
            this.value.refresh();
        }
    }
    // previously bound scrollToTopTrigger value
    private  long oldViewModelScrollToTopTriggerGet ;
}
