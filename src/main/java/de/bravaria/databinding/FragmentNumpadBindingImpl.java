/*
 * Binds the numpad screen's views to a NumpadViewModel: the constructor maps the inflated views,
 * wraps four click listeners around one callback and schedules a full rebind. A change to any of
 * six observable fields of the view model sets one bit in mDirtyFlags through onFieldChange, and
 * setViewModel and invalidateAll set two further bits. executeBindings takes and clears those bits
 * under the lock, rereads only the affected values and re-registers their observables. It then
 * pushes visibility, text, long-click handlers and the button list into the views. Text typed into
 * the number field flows back into the view model's complete number through an inverse listener.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.bravaria.R;
import de.bravaria.numpad.NumpadItemViewModel;
import de.bravaria.numpad.NumpadViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/**
 * Concrete binding that also receives the clicks of all four wrapped listeners, so one switch in
 * _internalCallbackOnClick routes each view to its view model method.
 */
public class FragmentNumpadBindingImpl extends FragmentNumpadBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    /**
     * No layouts are included, so mapBindings receives null for this.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps two view ids to slots 9 and 10 of the bindings array that mapBindings fills; the
        // private constructor reads slot 9 as a RecyclerView and slot 10 as a FrameLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.searchContactsRV, 9);
        sViewsWithIds.put(R.id.frame_layout_call_button, 10);
    }

    /**
     * Root FrameLayout taken from slot 0 of the bindings array; it has no expressions, so only its
     * tag is cleared.
     */
    @NonNull

    private final android.widget.FrameLayout rootLayout;

    /**
     * Each of the four click listeners below wraps this binding with a source id (4 show, 2 call,
     * 1 hide, 3 delete) that _internalCallbackOnClick switches on; they are created once and
     * attached only in the full-rebind pass.
     */
    @Nullable

    private final android.view.View.OnClickListener showDialpadCallback;

    @Nullable

    private final android.view.View.OnClickListener callCallback;

    @Nullable

    private final android.view.View.OnClickListener hideDialpadCallback;

    @Nullable

    private final android.view.View.OnClickListener deleteCallback;

    // Cached long-click handlers, rebound to the current view model
    private Function0Impl mViewModelOnChooseCallOptionKotlinJvmFunctionsFunction0;

    private Function0Impl1 mViewModelOnDeleteWholeNumberKotlinJvmFunctionsFunction0;

    // Handler objects.

    private InverseBindingListener callNumberInverseListener = new InverseBindingListener() {

        // Called when callNumber's text changes; reads the text as a String and writes it into the
        // view model's complete number, doing nothing while the view model or that field is null.
        @Override

        public void onChange() {

            // Inverse of viewModel.getCompleteNumber().set(callNumber.getText())

            //         is viewModel.getCompleteNumber().set((java.lang.String) callNumber.getText())

            String callbackArg_0 = TextViewBindingAdapter.getTextString(callNumber);

            // localize variables for thread safety.

            // viewModel

            NumpadViewModel viewModel = mViewModel;

            // viewModel != null

            boolean viewModelJavaLangObjectNull = false;

            // viewModel.getCompleteNumber()

            androidx.databinding.ObservableField<java.lang.String> viewModelCompleteNumber = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);

            if (viewModelJavaLangObjectNull) {





                viewModelCompleteNumber = viewModel.getCompleteNumber();

                // viewModel.getCompleteNumber() != null

                boolean viewModelCompleteNumberJavaLangObjectNull = false;



                viewModelCompleteNumberJavaLangObjectNull = (viewModelCompleteNumber) != (null);
                if (viewModelCompleteNumberJavaLangObjectNull) {




                    // This write notifies slot 4, so onChangeViewModelCompleteNumber sets 0x10 and
                    // the next executeBindings passes the new text to setText.
                    viewModelCompleteNumber.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Bit set of pending work: 0x1 to 0x20 mark the six observed fields (slots 0 to 5), 0x40 a
     * replaced view model and 0x80 a full rebind. It starts as all ones until the constructor's
     * invalidateAll narrows it to 0x80.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and collects 11 views into an array indexed as the private
     * constructor expects, using sViewsWithIds for slots 9 and 10.
     */
    public FragmentNumpadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));

    }

    private FragmentNumpadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // 6 is the number of observable slots, matching cases 0 to 5 in onFieldChange; the array
        // slots are passed in the order the base constructor takes its view fields.
        super(bindingComponent, root, 6

                , (android.widget.ImageView) bindings[5]

                , (androidx.appcompat.widget.AppCompatEditText) bindings[1]

                , (android.widget.ImageView) bindings[6]

                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]

                , (android.widget.FrameLayout) bindings[10]

                , (android.widget.ImageView) bindings[4]

                , (android.widget.ProgressBar) bindings[7]

                , (androidx.recyclerview.widget.RecyclerView) bindings[3]

                , (androidx.recyclerview.widget.RecyclerView) bindings[9]

                , (android.widget.ImageButton) bindings[8]

        );

        // These views were located by mapBindings; their tags are cleared now that each one is
        // held in a field.
        this.acceptCallButton.setTag(null);

        this.callNumber.setTag(null);

        this.deleteCharacter.setTag(null);

        this.dialpadLl.setTag(null);

        this.hideDialpadBtn.setTag(null);

        this.rootLayout = (android.widget.FrameLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.progressBar.setTag(null);

        this.recyclerViewNumpadButtons.setTag(null);

        this.showDialpadFab.setTag(null);

        // Associates this binding with the root view so it can be looked up from that view later.
        setRootTag(root);

        // listeners

        this.showDialpadCallback = new de.bravaria.generated.callback.OnClickListener(this, 4);

        this.callCallback = new de.bravaria.generated.callback.OnClickListener(this, 2);

        this.hideDialpadCallback = new de.bravaria.generated.callback.OnClickListener(this, 1);

        this.deleteCallback = new de.bravaria.generated.callback.OnClickListener(this, 3);

        // Schedules the first pass with only 0x80 set; every mask in executeBindings includes
        // 0x80, so that pass binds all views and attaches the listeners.
        invalidateAll();

    }



    @Override

    public void invalidateAll() {

        synchronized (this) {

            // Replaces pending bits instead of OR-ing them, since 0x80 alone already makes
            // executeBindings redo every branch.
            mDirtyFlags = 0x80L;

        }

        requestRebind();

    }



    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            // Any bit counts as pending, including the 0x80 set by the constructor.
            if (mDirtyFlags != 0) {

                return true;

            }

        }

        return false;

    }



    @Override

    public boolean setVariable(int variableId, @Nullable Object variable)  {

        boolean variableSet = true;

        // 9 is the one variable id accepted here; any other id returns false so the caller can
        // tell the value was not applied.
        if (9 == variableId) {

            setViewModel((NumpadViewModel) variable);

        }

        else {

            variableSet = false;

            }

        return variableSet;

    }



    @Override

    public void setViewModel(@Nullable NumpadViewModel ViewModel) {

        // The 0x40 bit reruns every branch of executeBindings except the block that attaches
        // listeners, since the masks 0xc1 through 0xe0 all contain 0x40 while that block tests
        // only 0x80.
        this.mViewModel = ViewModel;

        synchronized(this) {

            mDirtyFlags |= 0x40L;

        }

        // Notifies property listeners on this binding with the same id 9 that setVariable accepts.
        notifyPropertyChanged(9);

        super.requestRebind();

    }



    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 isLoading, 1
        // showDialpad, 2 numberToCall, 3 the button item list, 4 completeNumber, 5 deleteTrigger,
        // each marking its own bit from 0x1 to 0x20.
        switch (localFieldId) {

            case 0 :

                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);

            case 1 :

                return onChangeViewModelShowDialpad((androidx.databinding.ObservableBoolean) object, fieldId);

            case 2 :

                return onChangeViewModelNumberToCall((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);

            case 3 :

                return onChangeViewModelNumpadButtonItemViewModels((androidx.databinding.ObservableArrayList<NumpadItemViewModel>) object, fieldId);

            case 4 :

                return onChangeViewModelCompleteNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);

            case 5 :

                return onChangeViewModelDeleteTrigger((androidx.databinding.ObservableLong) object, fieldId);

        }

        return false;

    }

    /**
     * Only fieldId 0, which signals that the observed object itself changed, sets bit 0x1;
     * returning true tells the caller a rebind is needed. The other five handlers follow the same
     * pattern with their own bits.
     */
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {

        if (fieldId == 0) {

            synchronized(this) {

                    mDirtyFlags |= 0x1L;

            }

            return true;

        }

        return false;

    }

    private boolean onChangeViewModelShowDialpad(androidx.databinding.ObservableBoolean ViewModelShowDialpad, int fieldId) {

        if (fieldId == 0) {

            synchronized(this) {

                    mDirtyFlags |= 0x2L;

            }

            return true;

        }

        return false;

    }

    private boolean onChangeViewModelNumberToCall(androidx.databinding.ObservableField<java.lang.String> ViewModelNumberToCall, int fieldId) {

        if (fieldId == 0) {

            synchronized(this) {

                    mDirtyFlags |= 0x4L;

            }

            return true;

        }

        return false;

    }

    /**
     * For the item list, bit 0x8 reruns the adapter step in executeBindings.
     */
    private boolean onChangeViewModelNumpadButtonItemViewModels(androidx.databinding.ObservableArrayList<NumpadItemViewModel> ViewModelNumpadButtonItemViewModels, int fieldId) {

        if (fieldId == 0) {

            synchronized(this) {

                    mDirtyFlags |= 0x8L;

            }

            return true;

        }

        return false;

    }

    private boolean onChangeViewModelCompleteNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelCompleteNumber, int fieldId) {

        if (fieldId == 0) {

            synchronized(this) {

                    mDirtyFlags |= 0x10L;

            }

            return true;

        }

        return false;

    }

    /**
     * The new deleteTrigger value is later handed to deleteCharacterAtCursor.
     */
    private boolean onChangeViewModelDeleteTrigger(androidx.databinding.ObservableLong ViewModelDeleteTrigger, int fieldId) {

        if (fieldId == 0) {

            synchronized(this) {

                    mDirtyFlags |= 0x20L;

            }

            return true;

        }

        return false;

    }



    @Override

    protected void executeBindings() {

        // Snapshots and clears the bits under the lock, so a change arriving during this pass sets
        // fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;

        synchronized(this) {

            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        int viewModelIsLoadingVisibilityGone = 0;

        java.lang.String viewModelNumberToCallGet = null;

        BindingRecyclerViewAdapter.ItemIds viewModelItemNumpadButtonIds = null;

        int viewModelShowDialpadVisibilityVisibleViewModelShowDialpadVisibilityGone = 0;

        // Read once, so every branch below uses the same instance even if setViewModel runs
        // meanwhile.
        NumpadViewModel viewModel = mViewModel;

        Function0Impl1 viewModelOnDeleteWholeNumberViewModel = null;

        androidx.databinding.ObservableArrayList<NumpadItemViewModel> viewModelNumpadButtonItemViewModels = null;

        java.lang.String viewModelCompleteNumberGet = null;

        boolean viewModelShowDialpadInverse = false;

        long viewModelDeleteTriggerGet = 0;

        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemNumpadButtonBinding = null;

        androidx.databinding.ObservableBoolean viewModelShowDialpad = null;

        int viewModelShowDialpadVisibilityVisible = 0;

        androidx.databinding.ObservableLong viewModelDeleteTrigger = null;

        boolean viewModelShowDialpadGet = false;

        androidx.databinding.ObservableBoolean viewModelIsLoading = null;

        Function0Impl viewModelOnChooseCallOptionViewModel = null;

        androidx.databinding.ObservableField<java.lang.String> viewModelCompleteNumber = null;

        boolean viewModelIsLoadingGet = false;

        androidx.databinding.ObservableField<java.lang.String> viewModelNumberToCall = null;



        // 0xff covers all eight state bits; when none is set nothing is read and every local keeps
        // its default.
        if ((dirtyFlags & 0xffL) != 0) {

            // read viewModel != null

            boolean viewModelJavaLangObjectNull = (viewModel) != (null);

            // read viewModel != null ? viewModel.isLoading() : null

            boolean viewModelIsLoadingJavaLangObjectNull = false;

            // read viewModel != null ? viewModel.getShowDialpad() : null

            boolean viewModelShowDialpadJavaLangObjectNull = false;

            // 0xc1 is isLoading plus the view-model and full-rebind bits. Example: a loading
            // change sets only 0x1, and 0x1 & 0xc1 is nonzero, so this branch and the progressBar
            // update run while the dialpad and text branches are skipped.
            if ((dirtyFlags & 0xc1L) != 0) {



                    if (viewModelJavaLangObjectNull) {

                        // read viewModel.isLoading()

                        viewModelIsLoading = viewModel.isLoading();

                    }

                    // Re-registers slot 0 on the current observable, so listening moves to a new
                    // view model's field; with no view model, null is passed.
                    updateRegistration(0, viewModelIsLoading);





                    // With no view model or a null observable, viewModelIsLoadingGet stays false
                    // and the progress bar ends up GONE.
                    viewModelIsLoadingJavaLangObjectNull = (viewModelIsLoading) != (null);

                if (viewModelIsLoadingJavaLangObjectNull) {

                    // read viewModel.isLoading().get()

                    viewModelIsLoadingGet = viewModelIsLoading.get();

                }

                if((dirtyFlags & 0xc1L) != 0) {

                    if(viewModelIsLoadingGet) {

                            dirtyFlags |= 0x2000L;

                    }

                    else {

                            dirtyFlags |= 0x1000L;

                    }

                }



                // read viewModel.isLoading().get() ? View.VISIBLE : View.GONE

                viewModelIsLoadingVisibilityGone = ((viewModelIsLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            }

            // Example: showDialpad true gives dialpadLl VISIBLE and showDialpadFab GONE; false or
            // missing gives the reverse, so exactly one of the two is shown.
            if ((dirtyFlags & 0xc2L) != 0) {



                    if (viewModelJavaLangObjectNull) {

                        // read viewModel.getShowDialpad()

                        viewModelShowDialpad = viewModel.getShowDialpad();

                    }

                    updateRegistration(1, viewModelShowDialpad);





                    viewModelShowDialpadJavaLangObjectNull = (viewModelShowDialpad) != (null);

                if (viewModelShowDialpadJavaLangObjectNull) {

                    // read viewModel.getShowDialpad().get()

                    viewModelShowDialpadGet = viewModelShowDialpad.get();

                }

                if((dirtyFlags & 0xc2L) != 0) {

                    if(viewModelShowDialpadGet) {

                            dirtyFlags |= 0x800L;

                    }

                    else {

                            dirtyFlags |= 0x400L;

                    }

                }



                // read viewModel.getShowDialpad().get() ? View.VISIBLE : View.GONE

                viewModelShowDialpadVisibilityVisible = ((viewModelShowDialpadGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // read !viewModel.getShowDialpad().get()

                viewModelShowDialpadInverse = !viewModelShowDialpadGet;

                if((dirtyFlags & 0xc2L) != 0) {

                    if(viewModelShowDialpadInverse) {

                            dirtyFlags |= 0x200L;

                    }

                    else {

                            dirtyFlags |= 0x100L;

                    }

                }

                // read !viewModel.getShowDialpad().get() ? View.VISIBLE : View.GONE

                viewModelShowDialpadVisibilityVisibleViewModelShowDialpadVisibilityGone = ((viewModelShowDialpadInverse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            }

            // numberToCall is passed to appendCharacter below, not bound as the field's whole
            // text.
            if ((dirtyFlags & 0xc4L) != 0) {



                    if (viewModelJavaLangObjectNull) {

                        // read viewModel.getNumberToCall()

                        viewModelNumberToCall = viewModel.getNumberToCall();

                    }

                    updateRegistration(2, viewModelNumberToCall);





                    if (viewModelNumberToCall != null) {

                        // read viewModel.getNumberToCall().get()

                        viewModelNumberToCallGet = viewModelNumberToCall.get();

                    }

            }

            // The item binding, id provider and list are all read when 0x8 or 0x40 is set, but
            // only the list is observed, so a change to the other two alone shows up only after
            // the view model is replaced or everything is rebound.
            if ((dirtyFlags & 0xc8L) != 0) {



                    if (viewModelJavaLangObjectNull) {

                        // read viewModel.getItemNumpadButtonIds()

                        viewModelItemNumpadButtonIds = viewModel.getItemNumpadButtonIds();

                        // read viewModel.getNumpadButtonItemViewModels()

                        viewModelNumpadButtonItemViewModels = viewModel.getNumpadButtonItemViewModels();

                        // read viewModel.getItemNumpadButtonBinding()

                        viewModelItemNumpadButtonBinding = viewModel.getItemNumpadButtonBinding();

                    }

                    updateRegistration(3, viewModelNumpadButtonItemViewModels);

            }

            // Only a new view model or a full rebind refreshes the long-click handlers; the cached
            // Function0 objects are reused and repointed by setValue, which returns null when the
            // view model is null.
            if ((dirtyFlags & 0xc0L) != 0) {



                    if (viewModelJavaLangObjectNull) {

                        // read viewModel::onChooseCallOption

                        viewModelOnChooseCallOptionViewModel = (((mViewModelOnChooseCallOptionKotlinJvmFunctionsFunction0 == null) ? (mViewModelOnChooseCallOptionKotlinJvmFunctionsFunction0 = new Function0Impl()) : mViewModelOnChooseCallOptionKotlinJvmFunctionsFunction0).setValue(viewModel));

                        // read viewModel::onDeleteWholeNumber

                        viewModelOnDeleteWholeNumberViewModel = (((mViewModelOnDeleteWholeNumberKotlinJvmFunctionsFunction0 == null) ? (mViewModelOnDeleteWholeNumberKotlinJvmFunctionsFunction0 = new Function0Impl1()) : mViewModelOnDeleteWholeNumberKotlinJvmFunctionsFunction0).setValue(viewModel));

                    }

            }

            // 0xd0 is completeNumber plus the view-model and full-rebind bits.
            if ((dirtyFlags & 0xd0L) != 0) {



                    if (viewModelJavaLangObjectNull) {

                        // read viewModel.getCompleteNumber()

                        viewModelCompleteNumber = viewModel.getCompleteNumber();

                    }

                    updateRegistration(4, viewModelCompleteNumber);





                    if (viewModelCompleteNumber != null) {

                        // read viewModel.getCompleteNumber().get()

                        viewModelCompleteNumberGet = viewModelCompleteNumber.get();

                    }

            }

            if ((dirtyFlags & 0xe0L) != 0) {



                    if (viewModelJavaLangObjectNull) {

                        // read viewModel.getDeleteTrigger()

                        viewModelDeleteTrigger = viewModel.getDeleteTrigger();

                    }

                    updateRegistration(5, viewModelDeleteTrigger);





                    if (viewModelDeleteTrigger != null) {

                        // read viewModel.getDeleteTrigger().get()

                        viewModelDeleteTriggerGet = viewModelDeleteTrigger.get();

                    }

            }

        }

        // batch finished

        if ((dirtyFlags & 0x80L) != 0) {



            // Listeners and the text watcher are attached only on a full rebind; the click
            // listeners hold this binding and read mViewModel at click time, so they stay valid
            // when the view model changes.
            this.acceptCallButton.setOnClickListener(callCallback);

            // Only the inverse listener is set; it pushes edits back into completeNumber.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.callNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, callNumberInverseListener);

            this.deleteCharacter.setOnClickListener(deleteCallback);

            this.hideDialpadBtn.setOnClickListener(hideDialpadCallback);

            this.showDialpadFab.setOnClickListener(showDialpadCallback);

        }

        if ((dirtyFlags & 0xc0L) != 0) {



            // With a null view model, both handlers passed here are null.
            de.bravaria.utils.BindingsKt.addOnLongClickListener(this.acceptCallButton, viewModelOnChooseCallOptionViewModel);

            de.bravaria.utils.BindingsKt.addOnLongClickListener(this.deleteCharacter, viewModelOnDeleteWholeNumberViewModel);

        }

        if ((dirtyFlags & 0xd0L) != 0) {



            // When several of these bits are set in one pass, the text is replaced first, then
            // appendCharacter adds to it, then deleteCharacterAtCursor acts on the result. The outcome
            // depends on this order.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.callNumber, viewModelCompleteNumberGet);

        }

        if ((dirtyFlags & 0xc4L) != 0) {



            de.bravaria.utils.BindingsKt.appendCharacter(this.callNumber, viewModelNumberToCallGet);

        }

        if ((dirtyFlags & 0xe0L) != 0) {



            de.bravaria.utils.BindingsKt.deleteCharacterAtCursor(this.callNumber, viewModelDeleteTriggerGet);

        }

        if ((dirtyFlags & 0xc2L) != 0) {



            this.dialpadLl.setVisibility(viewModelShowDialpadVisibilityVisible);

            this.showDialpadFab.setVisibility(viewModelShowDialpadVisibilityVisibleViewModelShowDialpadVisibilityGone);

        }

        if ((dirtyFlags & 0xc1L) != 0) {



            this.progressBar.setVisibility(viewModelIsLoadingVisibilityGone);

        }

        if ((dirtyFlags & 0xc8L) != 0) {



            // Rebinds the RecyclerView adapter from the view model's item binding, list and id
            // provider whenever 0x8, 0x40 or 0x80 is set.
            BindingRecyclerViewAdapters.setAdapter(this.recyclerViewNumpadButtons, viewModelItemNumpadButtonBinding, viewModelNumpadButtonItemViewModels, null, viewModelItemNumpadButtonIds, null, null);

        }

    }

    // Listener Stub Implementations

    @Override

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {



        // sourceId is the id each listener received in the constructor; every case reads
        // mViewModel at click time and does nothing when it is null.
        switch (sourceId) {

            case 1: {

                    // viewModel

                NumpadViewModel viewModel = mViewModel;

                // viewModel != null

                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {


                    viewModel.onHideDialpadButtonPressed();
                }

                break;

            }

            case 2: {

                    // viewModel

                NumpadViewModel viewModel = mViewModel;

                // viewModel != null

                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {


                    viewModel.onCallButtonPressed();
                }

                break;

            }

            case 3: {

                    // viewModel

                NumpadViewModel viewModel = mViewModel;

                // viewModel != null

                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {


                    viewModel.onDeleteCharacterAtCursor();
                }

                break;

            }

            case 4: {

                    // viewModel

                NumpadViewModel viewModel = mViewModel;

                // viewModel != null

                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {


                    viewModel.onShowDialpadButtonPressed();
                }

                break;

            }

        }

    }

    // Inner Classes

    public static class Function0Impl1 implements kotlin.jvm.functions.Function0<kotlin.Unit> {

        /**
         * View model that invoke forwards to, calling onDeleteWholeNumber; setValue repoints it on
         * each rebind, and invoke returns null as its result.
         */
        private NumpadViewModel value;

        @Override

        public kotlin.Unit invoke() {

            this.value.onDeleteWholeNumber();

            return null;

        }

        public Function0Impl1 setValue(NumpadViewModel value) {

            this.value = value;

            // Returns null for a null view model, so null reaches addOnLongClickListener;
            // otherwise returns this same cached instance.
            return ((value) == (null)) ? (null) : (this);

        }

    }

    /**
     * Same shape as Function0Impl1, but invoke calls onChooseCallOption; it is passed as the
     * long-click handler of acceptCallButton.
     */
    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit> {

        private NumpadViewModel value;

        @Override

        public kotlin.Unit invoke() {

            this.value.onChooseCallOption();

            return null;

        }

        public Function0Impl setValue(NumpadViewModel value) {

            this.value = value;

            return ((value) == (null)) ? (null) : (this);

        }

    }

}
