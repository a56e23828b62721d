/*
 * Binds the journal fragment's layout to a JournalParentViewModel: two included filter layouts, a
 * tab strip, a view pager and a floating button. Setting the view model, or a change in one of its
 * eight observable fields, sets a bit in mDirtyFlags and asks for a rebind. executeBindings then
 * reads only the dirty parts of the view model, re-points the field observers and pushes
 * visibility, badge counts and pager content into the views. The two filter bindings receive their
 * own view models and run their bindings at the end of each pass. Taps on the button reach the
 * view model's startNewChat through a numbered click callback.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentJournalBindingImpl extends FragmentJournalBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots, matching the count passed to mapBindings. The filter layout is
        // included twice inside slot 1 (the LinearLayout), and those two includes land in slots 5
        // and 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"filter", "filter"},
            new int[] {5, 6},
            new int[] {de.bravaria.R.layout.filter,
                de.bravaria.R.layout.filter});
        // No view is looked up by id; every view reaches this binding through a numbered slot.
        sViewsWithIds = null;
    }
    // views
    @Nullable
    private final de.bravaria.databinding.FilterBinding mboundView5;
    @Nullable
    private final de.bravaria.databinding.FilterBinding mboundView6;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // listeners

    public static class OnPageSelectedListenerImpl implements de.bravaria.utils.OnPageSelectedListener{
        /**
         * The view model whose onPageSelected receives pager callbacks; it is swapped on each
         * rebind instead of building a new listener.
         */
        private de.bravaria.ui.journal.JournalParentViewModel value;
        public OnPageSelectedListenerImpl setValue(de.bravaria.ui.journal.JournalParentViewModel value) {
            this.value = value;
            // Returns null for a null view model, so the pager gets no listener at all rather than
            // one that would dereference null in onPageSelected.
            return value == null ? null : this;
        }
        @Override
        public void onPageSelected(int position){
        this.value.onPageSelected(position);
        }
    }

    /**
     * Created once, on the first rebind that has a view model, and reused afterwards; only its
     * target changes.
     */
    private OnPageSelectedListenerImpl mViewModelOnPageSelectedAndroidx;
    public FragmentJournalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills the seven slots, including child bindings
        // for the two included filter layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentJournalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable fields this binding tracks, matching cases 0 to 7 of
        // onFieldChange. Slots 4, 2 and 3 become the fab, tabs and viewpager fields of the base
        // type.
        super(bindingComponent, root, 8
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        // Clears the tags that mapping used to find these views, so the tags are free again once
        // the binding owns them.
        this.fabStartNewChat.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (de.bravaria.databinding.FilterBinding) bindings[5];
        // Registers the included binding as a child of this one so that the two stay linked.
        setContainedBinding(this.mboundView5);
        this.mboundView6 = (de.bravaria.databinding.FilterBinding) bindings[6];
        setContainedBinding(this.mboundView6);
        this.tabs.setTag(null);
        this.viewpager.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first pass binds all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is flag 9, and every mask tested in executeBindings contains it, so this
                // one bit forces all sections to run, including the click listener that is set
                // only under 0x200. It is assigned, not ORed, because it already implies every
                // other bit.
                mDirtyFlags = 0x200L;
        }
        // The included filters keep their own dirty state, so they must be invalidated separately.
        mboundView5.invalidateAll();
        mboundView6.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending when this binding has any dirty bit or either included filter has pending
            // work of its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the only variable id this layout accepts; any other id returns false and leaves the
        // binding unchanged.
        if (9 == variableId) {
            setViewModel((de.bravaria.ui.journal.JournalParentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.ui.journal.JournalParentViewModel ViewModel) {
        // 0x100 is part of every section mask in executeBindings, so a new view model makes each
        // property be read again and its observer re-registered.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included filters get the same lifecycle owner, so any lifecycle-aware data inside
        // them follows the fragment.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView5.setLifecycleOwner(lifecycleOwner);
        mboundView6.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0
        // showGroupFilter, 1 showCallFilter, 2 unread voicemails, 3 unread calls, 4 unread chats,
        // 5 isAddChatVisible, 6 unread faxes, 7 items.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowGroupFilter((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelShowCallFilter((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelUnreadVoicemailsCount((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelUnreadCallsCount((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelUnreadChatsCount((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeViewModelIsAddChatVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelUnreadFaxesCount((androidx.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeViewModelItems((androidx.databinding.ObservableArrayList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowGroupFilter(androidx.databinding.ObservableBoolean ViewModelShowGroupFilter, int fieldId) {
        // Only a change reported as BR._all sets the bit; any other field id returns false, which
        // tells the base class that nothing here became dirty.
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowCallFilter(androidx.databinding.ObservableBoolean ViewModelShowCallFilter, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUnreadVoicemailsCount(androidx.databinding.ObservableInt ViewModelUnreadVoicemailsCount, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUnreadCallsCount(androidx.databinding.ObservableInt ViewModelUnreadCallsCount, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUnreadChatsCount(androidx.databinding.ObservableInt ViewModelUnreadChatsCount, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAddChatVisible(androidx.databinding.ObservableBoolean ViewModelIsAddChatVisible, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUnreadFaxesCount(androidx.databinding.ObservableInt ViewModelUnreadFaxesCount, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Flag 0x80 drives the pager section, which passes the icons and the items to setPager
     * together.
     */
    private boolean onChangeViewModelItems(androidx.databinding.ObservableArrayList<de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel> ViewModelItems, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableArrayList<de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel> viewModelItems = null;
        // The view model is read into a local once, so the whole pass works on one instance even
        // if setViewModel runs at the same time.
        de.bravaria.ui.journal.JournalParentViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelShowGroupFilter = null;
        androidx.databinding.ObservableBoolean viewModelShowCallFilter = null;
        de.bravaria.ui.journal.viewmodel.filter.CallFilterViewModel viewModelCallFilterViewModel = null;
        java.util.List<java.lang.Integer> viewModelIcons = null;
        androidx.databinding.ObservableInt viewModelUnreadChatsCount = null;
        androidx.databinding.ObservableInt viewModelUnreadCallsCount = null;
        androidx.databinding.ObservableInt viewModelUnreadFaxesCount = null;
        int groupFilterViewModelShowGroupFilterViewVISIBLEViewGONE = 0;
        FragmentJournalBindingImpl.OnPageSelectedListenerImpl viewModelOnPageSelectedAndroidx = null;
        de.bravaria.ui.journal.viewmodel.filter.GroupFilterViewModel viewModelGroupFilterViewModel = null;
        androidx.databinding.ObservableInt viewModelUnreadVoicemailsCount = null;
        androidx.databinding.ObservableBoolean viewModelIsAddChatVisible = null;
        int callFilterViewModelShowCallFilterViewVISIBLEViewGONE = 0;
        int viewModelUnreadFaxesCountJavaLangObjectNull = 0;
        int viewModelUnreadVoicemailsCountJavaLangObjectNull = 0;
        int viewModelUnreadCallsCountJavaLangObjectNull = 0;
        int viewModelIsAddChatVisibleViewVISIBLEViewGONE = 0;
        int viewModelUnreadChatsCountJavaLangObjectNull = 0;

        // 0x3ff covers flags 0 to 9, the ones that can be set from outside; flags 10 to 15 are
        // only set on the local copy further down.
        if ((dirtyFlags & 0x3ffL) != 0) {

            // Runs for a new view model (0x100) or a full invalidation (0x200). With a null view
            // model the locals stay null, so both filters receive null and the pager's listener is
            // removed.
            if ((dirtyFlags & 0x300L) != 0) {
                if (viewModel != null) {
                    // read viewModel.groupFilterViewModel
                    viewModelGroupFilterViewModel = viewModel.getGroupFilterViewModel();
                    // read viewModel.callFilterViewModel
                    viewModelCallFilterViewModel = viewModel.getCallFilterViewModel();
                    // read viewModel::onPageSelected
                    if (mViewModelOnPageSelectedAndroidx == null) {
                        mViewModelOnPageSelectedAndroidx = new OnPageSelectedListenerImpl();
                    }
                    viewModelOnPageSelectedAndroidx = mViewModelOnPageSelectedAndroidx.setValue(viewModel);
                }
            }

            if ((dirtyFlags & 0x301L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showGroupFilter
                    viewModelShowGroupFilter = viewModel.getShowGroupFilter();
                }
                // Moves the slot-0 observer to the current ObservableBoolean, or drops it when
                // that is null, so a field object the view model has replaced no longer triggers
                // rebinds.
                updateRegistration(0, viewModelShowGroupFilter);

                // read viewModel.showGroupFilter.get()
                boolean viewModelShowGroupFilterGet = false;
                // A null field counts as false and hides the group filter.
                if (viewModelShowGroupFilter != null) {
                    viewModelShowGroupFilterGet = viewModelShowGroupFilter.get();
                }
                if(viewModelShowGroupFilterGet) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }

                // read viewModel.showGroupFilter ? View.VISIBLE : View.GONE
                groupFilterViewModelShowGroupFilterViewVISIBLEViewGONE = (viewModelShowGroupFilterGet) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x380L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getIcons()
                    viewModelIcons = viewModel.getIcons();
                    // read viewModel.items
                    viewModelItems = viewModel.getItems();
                }
                // Only the items list is observed; the icons list is read here but not registered,
                // so a change to the icons alone causes no rebind.
                updateRegistration(7, viewModelItems);
            }
            if ((dirtyFlags & 0x302L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showCallFilter
                    viewModelShowCallFilter = viewModel.getShowCallFilter();
                }
                updateRegistration(1, viewModelShowCallFilter);

                // read viewModel.showCallFilter.get()
                boolean viewModelShowCallFilterGet = false;
                if (viewModelShowCallFilter != null) {
                    viewModelShowCallFilterGet = viewModelShowCallFilter.get();
                }
                if(viewModelShowCallFilterGet) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }

                // read viewModel.showCallFilter ? View.VISIBLE : View.GONE
                callFilterViewModelShowCallFilterViewVISIBLEViewGONE = (viewModelShowCallFilterGet) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x304L) != 0) {

                if (viewModel != null) {
                    // read viewModel.unreadVoicemailsCount
                    viewModelUnreadVoicemailsCount = viewModel.getUnreadVoicemailsCount();
                }
                updateRegistration(2, viewModelUnreadVoicemailsCount);

                // A null counter leaves the value at 0, so the voicemail badge is then set as for
                // a count of 0.
                if (viewModelUnreadVoicemailsCount != null) {
                    // read viewModel.unreadVoicemailsCount.get()
                    viewModelUnreadVoicemailsCountJavaLangObjectNull = viewModelUnreadVoicemailsCount.get();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                if (viewModel != null) {
                    // read viewModel.unreadCallsCount
                    viewModelUnreadCallsCount = viewModel.getUnreadCallsCount();
                }
                updateRegistration(3, viewModelUnreadCallsCount);

                if (viewModelUnreadCallsCount != null) {
                    // read viewModel.unreadCallsCount.get()
                    viewModelUnreadCallsCountJavaLangObjectNull = viewModelUnreadCallsCount.get();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                if (viewModel != null) {
                    // read viewModel.unreadChatsCount
                    viewModelUnreadChatsCount = viewModel.getUnreadChatsCount();
                }
                updateRegistration(4, viewModelUnreadChatsCount);

                if (viewModelUnreadChatsCount != null) {
                    // read viewModel.unreadChatsCount.get()
                    viewModelUnreadChatsCountJavaLangObjectNull = viewModelUnreadChatsCount.get();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isAddChatVisible
                    viewModelIsAddChatVisible = viewModel.isAddChatVisible();
                }
                updateRegistration(5, viewModelIsAddChatVisible);

                // read viewModel.isAddChatVisible.get()
                boolean viewModelIsAddChatVisibleGet = false;
                if (viewModelIsAddChatVisible != null) {
                    viewModelIsAddChatVisibleGet = viewModelIsAddChatVisible.get();
                }
                if(viewModelIsAddChatVisibleGet) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }

                // read viewModel.isAddChatVisible.get() ? View.VISIBLE : View.GONE
                viewModelIsAddChatVisibleViewVISIBLEViewGONE = (viewModelIsAddChatVisibleGet) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x340L) != 0) {

                if (viewModel != null) {
                    // read viewModel.unreadFaxesCount
                    viewModelUnreadFaxesCount = viewModel.getUnreadFaxesCount();
                }
                updateRegistration(6, viewModelUnreadFaxesCount);

                if (viewModelUnreadFaxesCount != null) {
                    // read viewModel.unreadFaxesCount.get()
                    viewModelUnreadFaxesCountJavaLangObjectNull = viewModelUnreadFaxesCount.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x300L) != 0) {

            // Each write below uses the same mask as the block that computed its value, so a view
            // is touched only when its value was recomputed in this pass. Example: only 0x4 set
            // gives 0x304 & 0x4 != 0, so only the voicemail badge is updated.
            this.mboundView5.setViewModel(viewModelGroupFilterViewModel);
            this.mboundView6.setViewModel(viewModelCallFilterViewModel);
            // Receives null when there is no view model, which removes the page listener from the
            // pager.
            de.bravaria.utils.BindingsKt.setOnPageSelectedListener(this.viewpager, viewModelOnPageSelectedAndroidx);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // Visibility is set on the root view of the included filter layout, which hides the
            // whole filter.
            this.mboundView5.getRoot().setVisibility(groupFilterViewModelShowGroupFilterViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            this.mboundView6.getRoot().setVisibility(callFilterViewModelShowCallFilterViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            de.bravaria.ui.journal.helper.JournalBindingsKt.setUnreadVoicemailsBadge(this.tabs, viewModelUnreadVoicemailsCountJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            de.bravaria.ui.journal.helper.JournalBindingsKt.setUnreadCallsBadge(this.tabs, viewModelUnreadCallsCountJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            de.bravaria.ui.journal.helper.JournalBindingsKt.setUnreadChatsBadge(this.tabs, viewModelUnreadChatsCountJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            this.fabStartNewChat.setVisibility(viewModelIsAddChatVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x200L) != 0) {

            // mCallback1 never changes, so the listener is attached only on a full invalidation
            // and not on every view model change.
            this.fabStartNewChat.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            de.bravaria.ui.journal.helper.JournalBindingsKt.setUnreadFaxesBadge(this.tabs, viewModelUnreadFaxesCountJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // Icons and items are handed over together with a float argument of 0; both are null
            // when there is no view model.
            de.bravaria.utils.BindingsKt.setPager(this.tabs, this.viewpager, viewModelIcons, viewModelItems, (float) 0);
        }
        // The children run after this binding has handed them their new view models, so they show
        // those values in the same pass.
        executeBindingsOn(mboundView5);
        executeBindingsOn(mboundView6);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        de.bravaria.ui.journal.JournalParentViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The view model is read once at click time; a tap while no view model is set does
        // nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.startNewChat();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showGroupFilter
        flag 1 (0x2L): viewModel.showCallFilter
        flag 2 (0x4L): viewModel.unreadVoicemailsCount
        flag 3 (0x8L): viewModel.unreadCallsCount
        flag 4 (0x10L): viewModel.unreadChatsCount
        flag 5 (0x20L): viewModel.isAddChatVisible
        flag 6 (0x40L): viewModel.unreadFaxesCount
        flag 7 (0x80L): viewModel.items
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
        flag 10 (0x400L): viewModel.isAddChatVisible.get() ? View.VISIBLE : View.GONE
        flag 11 (0x800L): viewModel.isAddChatVisible.get() ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): viewModel.showGroupFilter ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): viewModel.showGroupFilter ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): viewModel.showCallFilter ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): viewModel.showCallFilter ? View.VISIBLE : View.GONE
    flag mapping end*/
}
