/*
 * Binds one journal list row to a JournalBaseItemViewModel, pushing its state into the row's own
 * views and into six included child bindings. A single long bitmask, mDirtyFlags, records what
 * changed: setViewModel sets 0x80, invalidateAll sets 0x100, and the two observed
 * ObservableBooleans set 0x2 and 0x10 through onFieldChange. executeBindings takes and clears that
 * mask under the lock, recomputes only the values whose mask bits are set, writes them to the
 * views, then runs the children's pending bindings. A click on the frame in slot 1 goes through
 * mCallback2 to the view model's onClickItemContainer.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.bravaria.R;

/**
 * Implements the callback Listener so mCallback2 can hand clicks back to _internalCallbackOnClick
 * together with its source id.
 */
public class ItemJournalBindingImpl extends ItemJournalBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    /**
     * Describes where child layouts are included: the first argument is the slot of the parent
     * view, and the int arrays give the slot each include lands in, out of 12 slots in total.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 12 matches the slot count passed to mapBindings and the highest index read in the
        // constructor, bindings[11].
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        // The row root in slot 0 holds the time label include, stored in slot 6.
        sIncludes.setIncludes(0, 
            new String[] {"item_journal_time_label"},
            new int[] {6},
            new int[] {R.layout.item_journal_time_label});
        // The ConstraintLayout in slot 2 holds three includes in slots 7, 8 and 9, which the
        // constructor casts to the inner, image-with-text and audio player bindings.
        sIncludes.setIncludes(2, 
            new String[] {"item_journal_inner", "image_with_text", "item_journal_audio_player"},
            new int[] {7, 8, 9},
            new int[] {R.layout.item_journal_inner,
                R.layout.image_with_text,
                R.layout.item_journal_audio_player});
        // The ConstraintLayout in slot 5 holds the details and detail-actions includes in slots 10
        // and 11.
        sIncludes.setIncludes(5, 
            new String[] {"item_journal_details", "item_journal_detail_actions"},
            new int[] {10, 11},
            new int[] {R.layout.item_journal_details,
                R.layout.item_journal_detail_actions});
        // Null, so mapBindings gets no id-to-slot table.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView5;
    /**
     * Detail-actions child from slot 11; it has no field in the base class, so it is kept here and
     * handled like the other children in every invalidate, lifecycle and execute pass.
     */
    @Nullable
    private final de.bravaria.databinding.ItemJournalDetailActionsBinding mboundView51;

    /**
     * mapBindings walks the root view and fills the 12-slot array that the private constructor
     * casts into typed views and child bindings.
     */
    public ItemJournalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemJournalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of local observable ids, 0 to 6, matching the cases in onFieldChange.
        super(bindingComponent, root, 7
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[4]
            , (de.bravaria.databinding.ItemJournalDetailsBinding) bindings[10]
            , (de.bravaria.databinding.ItemJournalTimeLabelBinding) bindings[6]
            , (de.bravaria.databinding.ItemJournalInnerBinding) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (de.bravaria.databinding.ImageWithTextBinding) bindings[8]
            , (de.bravaria.databinding.ItemJournalAudioPlayerBinding) bindings[9]
            );
        this.expandableLayoutRoot.setTag(null);
        // setContainedBinding links each child to this parent, so a rebind a child requests is
        // routed through this binding.
        setContainedBinding(this.itemJournalDetails);
        setContainedBinding(this.itemJournalTimeLabelHolder);
        setContainedBinding(this.itemMain);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView51 = (de.bravaria.databinding.ItemJournalDetailActionsBinding) bindings[11];
        setContainedBinding(this.mboundView51);
        this.rotateIv.setTag(null);
        setContainedBinding(this.type);
        setContainedBinding(this.voicemailBar);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial value of mDirtyFlags with 0x100, so the first
        // executeBindings sets every value, including the click listener that is only bound under
        // 0x100.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask tested in executeBindings (0x182, 0x180, 0x190, 0x100) contains
                // 0x100, so every branch runs on the next pass.
                mDirtyFlags = 0x100L;
        }
        // Children keep their own dirty state, so they must be invalidated separately.
        itemJournalTimeLabelHolder.invalidateAll();
        itemMain.invalidateAll();
        type.invalidateAll();
        voicemailBar.invalidateAll();
        itemJournalDetails.invalidateAll();
        mboundView51.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work here or in any child counts; children are checked in turn and the first
            // true ends the search.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (itemJournalTimeLabelHolder.hasPendingBindings()) {
            return true;
        }
        if (itemMain.hasPendingBindings()) {
            return true;
        }
        if (type.hasPendingBindings()) {
            return true;
        }
        if (voicemailBar.hasPendingBindings()) {
            return true;
        }
        if (itemJournalDetails.hasPendingBindings()) {
            return true;
        }
        if (mboundView51.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the id of the viewModel variable, the same id notified in setViewModel; any other
        // id returns false and changes nothing.
        if (9 == variableId) {
            setViewModel((de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x80 is part of masks 0x182, 0x180 and 0x190, so every value derived from the view
            // model is recomputed.
            mDirtyFlags |= 0x80L;
        }
        // Notifies listeners of this binding that viewModel changed, then requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each child gets the same owner, so all of them observe with the row's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        itemJournalTimeLabelHolder.setLifecycleOwner(lifecycleOwner);
        itemMain.setLifecycleOwner(lifecycleOwner);
        type.setLifecycleOwner(lifecycleOwner);
        voicemailBar.setLifecycleOwner(lifecycleOwner);
        itemJournalDetails.setLifecycleOwner(lifecycleOwner);
        mboundView51.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 1 and 4 are the viewModel's detailsVisible and detailsContainText observables registered
        // in executeBindings; the other ids are the included child bindings. A true return means
        // the change was taken, and a rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeItemMain((de.bravaria.databinding.ItemJournalInnerBinding) object, fieldId);
            case 1 :
                return onChangeViewModelDetailsVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeVoicemailBar((de.bravaria.databinding.ItemJournalAudioPlayerBinding) object, fieldId);
            case 3 :
                return onChangeItemJournalDetails((de.bravaria.databinding.ItemJournalDetailsBinding) object, fieldId);
            case 4 :
                return onChangeViewModelDetailsContainText((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeType((de.bravaria.databinding.ImageWithTextBinding) object, fieldId);
            case 6 :
                return onChangeItemJournalTimeLabelHolder((de.bravaria.databinding.ItemJournalTimeLabelBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemMain(de.bravaria.databinding.ItemJournalInnerBinding ItemMain, int fieldId) {
        // fieldId 0 covers any change of the watched object, which here marks bit 0x1; other field
        // ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDetailsVisible(androidx.databinding.ObservableBoolean ViewModelDetailsVisible, int fieldId) {
        // Bit 0x2 belongs to mask 0x182, so toggling detailsVisible re-runs only the expand state
        // and the arrow rotation.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVoicemailBar(de.bravaria.databinding.ItemJournalAudioPlayerBinding VoicemailBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemJournalDetails(de.bravaria.databinding.ItemJournalDetailsBinding ItemJournalDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDetailsContainText(androidx.databinding.ObservableBoolean ViewModelDetailsContainText, int fieldId) {
        // Bit 0x10 belongs to mask 0x190, so a change re-evaluates only the visibility of the
        // details include.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeType(de.bravaria.databinding.ImageWithTextBinding Type, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemJournalTimeLabelHolder(de.bravaria.databinding.ItemJournalTimeLabelBinding ItemJournalTimeLabelHolder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change signalled while this pass runs
        // sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean ViewModelDetailsVisible = null;
        android.view.animation.Interpolator viewModelInterpolator = null;
        androidx.databinding.ObservableBoolean ViewModelDetailsContainText = null;
        // The view model is read once into a local so the whole pass works on one instance even if
        // setViewModel runs meanwhile.
        de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel ViewModel = mViewModel;
        java.lang.Integer viewModelJournalIcon = null;
        int viewModelJournalIconUnboxed = 0;
        boolean viewModelJournalIconIsNull = false;
        int viewModelJournalIconViewGONEViewVISIBLE = 0;
        int viewModelIsVoicemailViewModelViewVISIBLEViewGONE = 0;
        int viewModelDetailsVisibleRotation = 0;
        java.lang.String viewModelEntryTypeText = null;
        de.bravaria.ui.journal.viewmodel.journal.JournalBaseVoicemailEventViewModel castViewModelToJournalBaseVoicemailEventViewModel = null;
        de.bravaria.ui.journal.viewmodel.journal.JournalBaseVoicemailEventViewModel viewModelIsVoicemailViewModelCastViewModelNull = null;
        int viewModelDetailsContainTextAndroidVisibilityViewVISIBLEViewGONE = 0;
        boolean viewModelDetailsVisibleGet = false;
        boolean viewModelDetailsContainTextGet = false;
        boolean viewModelIsVoicemailViewModel = false;

        // Enters if any of the three view-model masks is hit; after a detailsVisible toggle only
        // 0x2 is set, so only the 0x182 block runs.
        if (((dirtyFlags & 0x182L) != 0) || ((dirtyFlags & 0x180L) != 0) || ((dirtyFlags & 0x190L) != 0)) {

                if ((dirtyFlags & 0x182L) != 0) {
                        if (ViewModel != null) {
                            // read viewModel.detailsVisible
                            ViewModelDetailsVisible = ViewModel.getDetailsVisible();
                        }
                    // Moves the listener for local id 1 to the current ObservableBoolean, or drops
                    // it when the view model or the field is null; later toggles then reach
                    // onChangeViewModelDetailsVisible.
                    updateRegistration(1, ViewModelDetailsVisible);

                    // A null view model or observable leaves the value false, which collapses the
                    // details and sets rotation 0.
                    if (ViewModelDetailsVisible != null) {
                        // read viewModel.detailsVisible.get()
                        viewModelDetailsVisibleGet = ViewModelDetailsVisible.get();
                    }
                if((dirtyFlags & 0x182L) != 0) {
                    if(viewModelDetailsVisibleGet) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x80000L;
                    }
                }

                    // read viewModel.detailsVisible.get() ? 180 : 0
                    viewModelDetailsVisibleRotation = ((viewModelDetailsVisibleGet) ? (180) : (0));
                }

            // These properties are not observed, so they are recomputed only when the view model
            // is replaced or everything is invalidated.
            if ((dirtyFlags & 0x180L) != 0) {

                        if (ViewModel != null) {
                            // read viewModel.interpolator
                            viewModelInterpolator = ViewModel.getInterpolator();
                            // read viewModel.journalIcon
                            viewModelJournalIcon = ViewModel.getJournalIcon();
                            // read viewModel.entryTypeText
                            viewModelEntryTypeText = ViewModel.getEntryTypeText();
                            // read viewModel.isVoicemailViewModel
                            viewModelIsVoicemailViewModel = ViewModel.isVoicemailViewModel();
                        }
                    if((dirtyFlags & 0x180L) != 0) {
                        // Only a voicemail row sets 0x10000, the bit that enables the cast further
                        // down.
                        if(viewModelIsVoicemailViewModel) {
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x8000L;
                        }
                    }

                            // read viewModel.journalIcon unboxed
                            viewModelJournalIconUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelJournalIcon);
                            // read (viewModel.journalIcon) == (null)
                            viewModelJournalIconIsNull = (viewModelJournalIcon) == (null);
                            // read viewModel.isVoicemailViewModel ? View.VISIBLE : View.GONE
                            viewModelIsVoicemailViewModelViewVISIBLEViewGONE = ((viewModelIsVoicemailViewModel) ? (View.VISIBLE) : (View.GONE));
                    if((dirtyFlags & 0x180L) != 0) {
                        // safeUnbox yields 0 for a null icon, but the type view is then GONE, so
                        // the 0 passed to setImage lands on a hidden view.
                        if(viewModelJournalIconIsNull) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }

                            // read (viewModel.journalIcon) == (null) ? View.GONE : View.VISIBLE
                            viewModelJournalIconViewGONEViewVISIBLE = ((viewModelJournalIconIsNull) ? (View.GONE) : (View.VISIBLE));
            }

            if ((dirtyFlags & 0x190L) != 0) {

                        if (ViewModel != null) {
                            // read viewModel.detailsContainText
                            ViewModelDetailsContainText = ViewModel.getDetailsContainText();
                        }
                    // Same registration pattern for local id 4, feeding
                    // onChangeViewModelDetailsContainText.
                    updateRegistration(4, ViewModelDetailsContainText);

                    if (ViewModelDetailsContainText != null) {
                        // read viewModel.detailsContainText.get()
                        viewModelDetailsContainTextGet = ViewModelDetailsContainText.get();
                    }
                if((dirtyFlags & 0x190L) != 0) {
                    if(viewModelDetailsContainTextGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                    // read viewModel.detailsContainText.get() ? View.VISIBLE : View.GONE
                    viewModelDetailsContainTextAndroidVisibilityViewVISIBLEViewGONE = ((viewModelDetailsContainTextGet) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // The cast runs only when isVoicemailViewModel was true in this pass, so a non-voicemail
        // view model is never cast; with false, 0x2000 and 0x8000 are set instead, this block is
        // skipped and the voicemail bar receives null.
        if (((dirtyFlags & 0x10000L) != 0)) {

                if (ViewModel != null) {
                    // read (JournalBaseVoicemailEventViewModel) viewModel
                    castViewModelToJournalBaseVoicemailEventViewModel = ((de.bravaria.ui.journal.viewmodel.journal.JournalBaseVoicemailEventViewModel) ViewModel);
                }
        }

        if ((dirtyFlags & 0x180L) != 0) {

                // read viewModel.isVoicemailViewModel ? (JournalBaseVoicemailEventViewModel) viewModel : null
                viewModelIsVoicemailViewModelCastViewModelNull = ((viewModelIsVoicemailViewModel) ? (castViewModelToJournalBaseVoicemailEventViewModel) : (null));
        }
        // batch finished
        if ((dirtyFlags & 0x182L) != 0) {
            // api target 1

            this.expandableLayoutRoot.setExpanded(viewModelDetailsVisibleGet);
            de.bravaria.ui.journal.helper.JournalBindingsKt.setExpandedState(this.expandableLayoutRoot, viewModelDetailsVisibleGet);
            // rotateIv is animated to 180 when the details are open and back to 0 when they close.
            de.bravaria.ui.main.MainBindingsKt.animateRotation(this.rotateIv, viewModelDetailsVisibleRotation);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // api target 1

            this.expandableLayoutRoot.setInterpolator(viewModelInterpolator);
            // Children receive the same view model; their own bindings are run at the end of this
            // method.
            this.itemJournalDetails.setViewModel(ViewModel);
            this.itemJournalTimeLabelHolder.setViewModel(ViewModel);
            this.itemMain.setViewModel(ViewModel);
            this.mboundView51.setViewModel(ViewModel);
            this.type.getRoot().setVisibility(viewModelJournalIconViewGONEViewVISIBLE);
            this.type.setImage(viewModelJournalIconUnboxed);
            this.type.setText(viewModelEntryTypeText);
            // Non-voicemail rows hide the voicemail bar and pass it a null view model.
            this.voicemailBar.getRoot().setVisibility(viewModelIsVoicemailViewModelViewVISIBLEViewGONE);
            this.voicemailBar.setViewModel(viewModelIsVoicemailViewModelCastViewModelNull);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            // api target 1

            this.itemJournalDetails.getRoot().setVisibility(viewModelDetailsContainTextAndroidVisibilityViewVISIBLEViewGONE);
        }
        // The listener is attached only on a full invalidation, which the constructor triggers
        // once; swapping the view model needs no reattachment because the callback reads
        // mViewModel at click time.
        if ((dirtyFlags & 0x100L) != 0) {
            // api target 1

            this.mboundView1.setOnClickListener(mCallback2);
        }
        // Children are flushed after all the setViewModel calls above, so they bind the view model
        // set in this same pass.
        executeBindingsOn(itemJournalTimeLabelHolder);
        executeBindingsOn(itemMain);
        executeBindingsOn(type);
        executeBindingsOn(voicemailBar);
        executeBindingsOn(itemJournalDetails);
        executeBindingsOn(mboundView51);
    }
    // callback impls
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Reached through mCallback2, created with source id 1; neither sourceId nor the clicked view
     * is used.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelNotNull = false;

        // The check and the call use the same local reference, so a view model cleared at click
        // time is simply skipped.
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            viewModel.onClickItemContainer();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
