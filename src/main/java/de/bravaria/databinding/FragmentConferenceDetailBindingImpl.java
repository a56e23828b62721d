/*
 * Keeps the detail screen in step with its view model through a dirty-flag cycle. setViewModel,
 * invalidateAll and changes to the observed isLoading each set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock and updates only the
 * views they affect. The included header binding mboundView11 is driven alongside this one:
 * invalidation, pending-binding checks and the lifecycle owner are all forwarded to it, and every
 * executeBindings ends by running the header's own pending bindings.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.bravaria.R;

/**
 * Binds the conference detail screen to a ConferenceDetailViewModel. The view model is handed on
 * to the included conference header, and the spinner follows viewModel.isLoading. Dirty bits: 0x1
 * isLoading changed, 0x2 view model replaced, 0x4 full rebind.
 */
public class FragmentConferenceDetailBindingImpl extends FragmentConferenceDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The header include sits inside the view at index 1 and takes slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1,
            new String[] {"item_activity_conference_detail"},
            new int[] {3},
            new int[] {de.bravaria.R.layout.item_activity_conference_detail});
        sViewsWithIds = new android.util.SparseIntArray();
        // These two views are found by id rather than by a binding tag: the list goes to slot 4
        // and the add button to slot 5.
        sViewsWithIds.put(R.id.rvConferenceAttendees, 4);
        sViewsWithIds.put(R.id.bAddAttendee, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final de.bravaria.databinding.ItemActivityConferenceDetailBinding mboundView11;

    public FragmentConferenceDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a six-entry array: 0 root FrameLayout, 1
        // LinearLayout, 2 spinner, 3 header binding, 4 list, 5 button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentConferenceDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot: 0 is viewModel.isLoading.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[5]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the lookup tag the layout gave this view; the list and button are reached by id
        // and carry no such tag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (de.bravaria.databinding.ItemActivityConferenceDetailBinding) bindings[3];
        // Links the header binding to this one as its container.
        setContainedBinding(this.mboundView11);
        this.progressBar.setTag(null);
        setRootTag(root);
        // The field initializer has already set every flag bit; this narrows them to the
        // full-rebind bit and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because the full-rebind bit alone makes executeBindings
                // take every branch, so any older bits would add nothing.
                mDirtyFlags = 0x4L;
        }
        // The header keeps its own flags, so it is invalidated too: the fragment invalidates this
        // binding after changing the conference's start time or repetition in place.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The header's pending work counts as this binding's too, since executeBindings runs it.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the same id that setViewModel passes to notifyPropertyChanged. Any other id returns
        // false so the caller can see the variable was not taken, and a value of the wrong type
        // fails the cast.
        if (9 == variableId) {
            setViewModel((de.bravaria.conferences.ConferenceDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.conferences.ConferenceDetailViewModel ViewModel) {
        // The model is stored before the flag is set, so a pass triggered by the flag reads the
        // new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the header observes with the same lifecycle owner as this binding.
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the ObservableBoolean that executeBindings registered from
                // viewModel.isLoading.
                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        // ObservableBoolean reports a change of its value with BR._all. Returning true makes the
        // base class schedule a rebind. For example, setting isLoading to false leaves 0x1 dirty,
        // and the next pass hides the spinner.
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared in one locked step, so a change that arrives during this
            // pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;
        boolean viewModelIsLoadingGet = false;
        de.bravaria.conferences.ConferenceDetailViewModel viewModel = mViewModel;

        // Every bit leads to isLoading being read again: a new model brings a different
        // observable, and a full rebind starts from nothing.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.isLoading();
                }
                // Re-points slot 0 at the current observable, or at null when there is no model,
                // so only the current model's isLoading can trigger rebinds.
                updateRegistration(0, viewModelIsLoading);


                // With no model or no observable the value stays false, so the spinner ends up
                // gone.
                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading.get()
                    viewModelIsLoadingGet = viewModelIsLoading.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.mboundView11.setViewModel(viewModel);
        }
        // The spinner is updated for every bit, while the header above gets the model only on 0x2
        // or 0x4. An isLoading toggle alone (0x1) leaves the header untouched.
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.progressBar, viewModelIsLoadingGet);
        }
        // Runs the header's pending bindings inside this pass, including those just caused by
        // setViewModel or invalidateAll.
        executeBindingsOn(mboundView11);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
