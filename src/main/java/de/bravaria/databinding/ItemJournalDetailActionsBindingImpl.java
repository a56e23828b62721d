/*
 * Binds a row of three image buttons (primary action, secondary action and delete) inside a
 * ConstraintLayout to a JournalBaseItemViewModel. setViewModel, invalidateAll and changes of the
 * two observed availability flags each set a bit in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, then updates only the view
 * properties whose bits are set. Clicks come through three generated OnClickListener callbacks
 * that route by source id into _internalCallbackOnClick. Long clicks come through two reusable
 * Function0 wrappers that forward to the view model.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemJournalDetailActionsBindingImpl extends ItemJournalDetailActionsBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts or id-only views are handed to mapBindings, so only the views counted in
     * the constructor are mapped.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The delete button is held here, while primaryAction and secondaryAction are fields of the
     * base class filled by the super constructor.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton deleteButton;
    // long click listeners, reused across rebinds
    private Function0Impl mViewModelOnLongClickPrimaryActionKotlinJvmFunctionsFunction0;
    /**
     * Created lazily on the first bind with a non-null view model; later binds call setValue on
     * the same instance instead of allocating a new wrapper.
     */
    private Function0Impl1 mViewModelOnLongClickSecondaryActionKotlinJvmFunctionsFunction0;
    /**
     * Bit 0x1 marks a change of the primary-availability observable, 0x2 one of the
     * secondary-availability observable, 0x4 a new view model and 0x8 a full invalidation; the
     * all-ones start value is overwritten with 0x8 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback33;
    /**
     * mCallback32, mCallback33 and mCallback34 carry source ids 1, 2 and 3, which
     * _internalCallbackOnClick maps to the primary action, secondary action and delete button.
     */
    private final android.view.View.OnClickListener mCallback34;
    private final android.view.View.OnClickListener mCallback32;

    public ItemJournalDetailActionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are mapped: index 0 is the root layout, 1 the primary action, 2 the secondary
        // action and 3 the delete button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemJournalDetailActionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of local observable fields, matching ids 0 and 1 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each view's tag is cleared once the view has been captured into a field.
        this.mboundView0.setTag(null);
        this.deleteButton = (androidx.appcompat.widget.AppCompatImageButton) bindings[3];
        this.deleteButton.setTag(null);
        this.primaryAction.setTag(null);
        this.secondaryAction.setTag(null);
        setRootTag(root);
        // listeners
        mCallback33 = new de.bravaria.generated.callback.OnClickListener(this, 2);
        mCallback34 = new de.bravaria.generated.callback.OnClickListener(this, 3);
        mCallback32 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        // The listeners must exist before this call, because the first executeBindings attaches
        // them and the 0x8 bit set here is the only one that attaches the delete listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside every mask tested in executeBindings (0xd, 0xc, 0xe and 0x8), so
                // a full invalidation refreshes every bound property.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including one set by an observable change, means a bind pass is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 9 is the view model; any other id returns false to tell the caller it is not
        // bound here.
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
            // Bit 0x4 lies in masks 0xd, 0xc and 0xe, so a new view model re-reads both
            // observables and every plain getter, but does not reattach the delete listener, which
            // depends on 0x8 alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the primary-availability ObservableBoolean and 1 the secondary one, as
        // registered in executeBindings; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPrimaryActionAvailable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIsSecondaryActionAvailable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPrimaryActionAvailable(androidx.databinding.ObservableBoolean ViewModelPrimaryActionAvailable, int fieldId) {
        // Only fieldId 0, the whole-value change an ObservableBoolean reports, sets bit 0x1;
        // returning true is what lets the library schedule a rebind, so other ids cause none.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSecondaryActionAvailable(androidx.databinding.ObservableBoolean ViewModelIsSecondaryActionAvailable, int fieldId) {
        // Same rule for the secondary observable, setting bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change that arrives during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once; if it is null, every local keeps its default: both actions
        // unavailable, visibilities 8, 4 and 8, icons 0 and no long-click handlers.
        de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel viewModel = mViewModel;
        Function0Impl viewModelOnLongClickPrimaryAction = null;
        Function0Impl1 viewModelOnLongClickSecondaryAction = null;
        int deleteButtonVisibility = 0;
        int secondaryActionVisibility = 0;
        int viewModelGetPrimaryIcon = 0;
        int primaryActionVisibility = 0;
        int viewModelGetSecondaryIcon = 0;
        boolean viewModelPrimaryActionAvailableGet = false;
        boolean viewModelIsSecondaryActionAvailableGet = false;

        // Example: a change of the primary observable leaves dirtyFlags at 0x1, so only the 0xd
        // block runs and only the primary action's enabled state, background and click handling
        // are rewritten; setViewModel leaves 0x4 and runs the 0xd, 0xc and 0xe blocks.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {
                androidx.databinding.ObservableBoolean viewModelPrimaryActionAvailable = null;
                if (viewModel != null) {
                    // read viewModel.isPrimaryActionAvailable()
                    viewModelPrimaryActionAvailable = viewModel.isPrimaryActionAvailable();
                }
                // The registration is refreshed on each pass, so a replaced view model stops
                // sending changes from its old observable; a null observable removes the listener.
                updateRegistration(0, viewModelPrimaryActionAvailable);

                // With no observable, the flag stays false and the primary action ends up
                // disabled.
                if (viewModelPrimaryActionAvailable != null) {
                    // read viewModel.isPrimaryActionAvailable().get()
                    viewModelPrimaryActionAvailableGet = viewModelPrimaryActionAvailable.get();
                }
            }
            // These getters return plain values, not observables, so they are re-read only when
            // the view model is set or everything is invalidated.
            if ((dirtyFlags & 0xcL) != 0) {
                boolean viewModelIsSecondaryActionVisible = false;
                boolean viewModelIsPrimaryActionVisible = false;
                boolean viewModelIsDeletable = false;

                // Each cached wrapper is pointed at this view model, and because the view model is
                // non-null here, setValue returns the wrapper itself.
                if (viewModel != null) {
                    // read viewModel::onLongClickPrimaryAction
                    viewModelOnLongClickPrimaryAction = (((mViewModelOnLongClickPrimaryActionKotlinJvmFunctionsFunction0 == null) ? (mViewModelOnLongClickPrimaryActionKotlinJvmFunctionsFunction0 = new Function0Impl()) : mViewModelOnLongClickPrimaryActionKotlinJvmFunctionsFunction0).setValue(viewModel));
                    // read viewModel::onLongClickSecondaryAction
                    viewModelOnLongClickSecondaryAction = (((mViewModelOnLongClickSecondaryActionKotlinJvmFunctionsFunction0 == null) ? (mViewModelOnLongClickSecondaryActionKotlinJvmFunctionsFunction0 = new Function0Impl1()) : mViewModelOnLongClickSecondaryActionKotlinJvmFunctionsFunction0).setValue(viewModel));
                    // read VM.isSecondaryActionVisible()
                    viewModelIsSecondaryActionVisible = viewModel.isSecondaryActionVisible();
                    // read VM.getPrimaryIcon()
                    viewModelGetPrimaryIcon = viewModel.getPrimaryIcon();
                    // read VM.isPrimaryActionVisible()
                    viewModelIsPrimaryActionVisible = viewModel.isPrimaryActionVisible();
                    // read VM.getSecondaryIcon()
                    viewModelGetSecondaryIcon = viewModel.getSecondaryIcon();
                    // read VM.isDeletable()
                    viewModelIsDeletable = viewModel.isDeletable();
                }

                if((dirtyFlags & 0xcL) != 0) {
                    if((viewModelIsSecondaryActionVisible)) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0xcL) != 0) {
                    if((viewModelIsPrimaryActionVisible)) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0xcL) != 0) {
                    if((viewModelIsDeletable)) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read (VM.isSecondaryActionVisible()) ? (0) : (8)
                secondaryActionVisibility = ((viewModelIsSecondaryActionVisible) ? (0) : (8));
                // read (VM.isPrimaryActionVisible()) ? (0) : (4)
                primaryActionVisibility = ((viewModelIsPrimaryActionVisible) ? (0) : (4));
                // read (VM.isDeletable()) ? (0) : (8)
                deleteButtonVisibility = ((viewModelIsDeletable) ? (0) : (8));
            }
            // Mirrors the primary block, using local field 1 and bit 0x2.
            if ((dirtyFlags & 0xeL) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsSecondaryActionAvailable = null;
                if (viewModel != null) {
                    // read viewModel.isSecondaryActionAvailable()
                    viewModelIsSecondaryActionAvailable = viewModel.isSecondaryActionAvailable();
                }
                updateRegistration(1, viewModelIsSecondaryActionAvailable);

                if (viewModelIsSecondaryActionAvailable != null) {
                    // read viewModel.isSecondaryActionAvailable().get()
                    viewModelIsSecondaryActionAvailableGet = viewModelIsSecondaryActionAvailable.get();
                }
            }
        }

        // Visibility 0 shows a view, 8 removes it from layout and 4 hides it but keeps its space,
        // so a hidden primary action still holds its place in the row while the secondary action
        // and delete button collapse.
        if ((dirtyFlags & 0xcL) != 0) {
            this.deleteButton.setVisibility(deleteButtonVisibility);
            this.primaryAction.setVisibility(primaryActionVisibility);
            // When there is no view model, the wrapper is null and is passed on to
            // addOnLongClickListener as such.
            de.bravaria.utils.BindingsKt.addOnLongClickListener(this.primaryAction, viewModelOnLongClickPrimaryAction);
            de.bravaria.ui.journal.helper.JournalBindingsKt.setJournalIcon(this.primaryAction, viewModelGetPrimaryIcon);
            de.bravaria.utils.BindingsKt.addOnLongClickListener(this.secondaryAction, viewModelOnLongClickSecondaryAction);
            de.bravaria.ui.journal.helper.JournalBindingsKt.setJournalIcon(this.secondaryAction, viewModelGetSecondaryIcon);
            this.secondaryAction.setVisibility(secondaryActionVisibility);
        }
        // The click callback reads mViewModel at click time, so the delete listener is attached
        // only on a full invalidation and never needs rebinding when the view model changes.
        if ((dirtyFlags & 0x8L) != 0) {
            this.deleteButton.setOnClickListener(mCallback34);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.primaryAction.setEnabled(viewModelPrimaryActionAvailableGet);
            de.bravaria.utils.BindingsKt.setBackground(this.primaryAction, viewModelPrimaryActionAvailableGet);
            // The availability flag drives the enabled state, the background and, through
            // setOnClick, both the listener and whether the view is clickable.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.primaryAction, mCallback32, viewModelPrimaryActionAvailableGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.secondaryAction.setEnabled(viewModelIsSecondaryActionAvailableGet);
            de.bravaria.utils.BindingsKt.setBackground(this.secondaryAction, viewModelIsSecondaryActionAvailableGet);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.secondaryAction, mCallback33, viewModelIsSecondaryActionAvailableGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Ids match those given to the callbacks in the constructor; a null view model turns any
        // click into a no-op.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                        // viewModel.onClickSecondaryAction()
                        viewModel.onClickSecondaryAction();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                        // viewModel.onClickDeleteButton()
                        viewModel.onClickDeleteButton();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                        // viewModel.onClickPrimaryAction()
                        viewModel.onClickPrimaryAction();
                }
                break;
            }
        }
    }
    /**
     * setValue returns null for a null view model, so the caller gets no handler; invoke forwards
     * to onLongClickPrimaryAction of the view model last stored.
     */
    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel value;
        public Function0Impl setValue(de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel value) {
            this.value = value;
            return ((value == null) ? null : this);
        }
        @Override
        public kotlin.Unit invoke() {
            this.value.onLongClickPrimaryAction();
            return null;
        }
    }
    /**
     * Same as Function0Impl but forwards to onLongClickSecondaryAction, which lets each action
     * keep its own cached wrapper.
     */
    public static class Function0Impl1 implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel value;
        public Function0Impl1 setValue(de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel value) {
            this.value = value;
            return ((value == null) ? null : this);
        }
        @Override
        public kotlin.Unit invoke() {
            this.value.onLongClickSecondaryAction();
            return null;
        }
    }
}
