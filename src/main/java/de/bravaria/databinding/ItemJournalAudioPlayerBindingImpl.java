/*
 * Binds a voicemail event view model to an audio player row made of a play/pause button, a seek
 * bar, played and remaining time labels and a loading spinner. Each observable the view model
 * exposes is registered in one of eight slots, and a change in slot n sets bit 1<<n in
 * mDirtyFlags. setViewModel sets 0x100 and invalidateAll sets 0x200. Those calls only request a
 * rebind; executeBindings later takes and clears the flags under the lock, re-reads only the
 * observables whose masks are hit, and writes only the affected views. Button clicks return
 * through _internalCallbackOnClick, which calls togglePlayPause on the current view model.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.bravaria.ui.journal.viewmodel.journal.JournalBaseVoicemailEventViewModel;

/**
 * Implements the OnClickListener.Listener callback so the play/pause listener built in the
 * constructor can route clicks back to _internalCallbackOnClick.
 */
public class ItemJournalAudioPlayerBindingImpl extends ItemJournalAudioPlayerBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts and no id-only views, so mapBindings receives null for both
     * tables.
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
    private final android.widget.ProgressBar loadingProgress;
    /**
     * Built once in the constructor with source id 1 and attached to the button in
     * executeBindings, where its clickable state follows the inverse of isLoading.
     */
    @Nullable
    private final android.view.View.OnClickListener playPauseClickListener;

    // state log flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings collects the six views of the layout into an array indexed 0 to 5, which the
     * private constructor casts to their view types.
     */
    public ItemJournalAudioPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemJournalAudioPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable registration slots, matching the local field ids 0 to 7
        // handled in onFieldChange.
        super(bindingComponent, root, 8
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[3]
            , (de.bravaria.utils.customViews.CustomTextView) bindings[4]
            , (de.bravaria.utils.customViews.CustomTextView) bindings[2]
            );
        // The tags are cleared once mapBindings has located each view, so no child view keeps a
        // binding tag.
        this.itemJournalAudioPlayerHolder.setTag(null);
        this.itemJournalAudioPlayerImageButtonPlay.setTag(null);
        this.itemJournalAudioPlayerSeekBar.setTag(null);
        this.itemJournalAudioPlayerTextViewLeftTime.setTag(null);
        this.itemJournalAudioPlayerTextViewPlayedTime.setTag(null);
        this.loadingProgress = (android.widget.ProgressBar) bindings[5];
        this.loadingProgress.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        playPauseClickListener = new de.bravaria.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings writes every view even before a
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is part of every mask checked in executeBindings, so a full invalidation
                // re-reads every observable and rewrites every view; assigning instead of OR-ing
                // is enough because this bit alone reaches every block.
                mDirtyFlags = 0x200L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 9, the same id passed to notifyPropertyChanged in setViewModel, is accepted; any
        // other id leaves the binding untouched and returns false.
        if (9 == variableId) {
            setViewModel((JournalBaseVoicemailEventViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable JournalBaseVoicemailEventViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x100 is in every mask in executeBindings, so a new view model, or null, makes every
            // block re-read its observable and re-register its slot.
            mDirtyFlags |= 0x100L;
        }
        // Tells listeners of this binding that the view model property changed, then requests the
        // rebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings. Slots 0 and 7
        // both hold isLoading and slots 5 and 6 both hold isPlaying, each with its own dirty bit.
        // Returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelPlayingTime((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelTimeLeft((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelDuration((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelTimePassed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelIsPlaying((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelIsPlaying1((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelIsLoading1((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        // fieldId 0 is what the Observable wrappers report from set(); any other id returns false
        // and leaves the flags as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlayingTime(androidx.databinding.ObservableInt ViewModelPlayingTime, int fieldId) {
        // Bit 0x2 makes only the seek bar progress block run.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTimeLeft(androidx.databinding.ObservableField<java.lang.String> ViewModelTimeLeft, int fieldId) {
        // Bit 0x4 drives only the remaining-time label.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDuration(androidx.databinding.ObservableInt ViewModelDuration, int fieldId) {
        // Bit 0x8 drives only setMax on the seek bar.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTimePassed(androidx.databinding.ObservableField<java.lang.String> ViewModelTimePassed, int fieldId) {
        // Bit 0x10 drives only the played-time label.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPlaying(androidx.databinding.ObservableBoolean ViewModelIsPlaying, int fieldId) {
        // Bit 0x20 drives the alpha of the seek bar and both time labels.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPlaying1(androidx.databinding.ObservableBoolean ViewModelIsPlaying1, int fieldId) {
        // Bit 0x40 drives only setIsPlaying on the play button.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading1(androidx.databinding.ObservableBoolean ViewModelIsLoading1, int fieldId) {
        // Bit 0x80 drives only the loading spinner visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and resets them in one locked step, so a change that arrives while views
        // are being written sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When viewModel or one of its observables is null, these defaults stand: booleans read as
        // false, ints as 0 and strings as null.
        androidx.databinding.ObservableField<java.lang.String> viewModelTimeLeft = null;
        java.lang.String viewModelTimeLeftGet = null;
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;
        boolean viewModelIsLoadingGet = false;
        float viewModelIsPlayingSeekBarAndroidAlphaAndroidFloatFalseFloat0Float0Float1 = 0f;
        float viewModelIsPlayingTextViewLeftTimeAndroidAlphaAndroidFloatFalseFloat0Float0Float1 = 0f;
        androidx.databinding.ObservableField<java.lang.String> viewModelTimePassed = null;
        java.lang.String viewModelTimePassedGet = null;
        boolean viewModelIsLoadingInverse = false;
        de.bravaria.ui.journal.viewmodel.journal.JournalBaseVoicemailEventViewModel viewModel = mViewModel;
        float viewModelIsPlayingTextViewPlayedTimeAndroidAlphaAndroidFloatFalseFloat0Float0Float1 = 0f;
        androidx.databinding.ObservableBoolean viewModelIsLoading1 = null;
        boolean viewModelIsLoading1Get = false;
        androidx.databinding.ObservableInt viewModelDuration = null;
        int viewModelDurationGet = 0;
        androidx.databinding.ObservableBoolean viewModelIsPlaying = null;
        boolean viewModelIsPlayingGet = false;
        androidx.databinding.ObservableBoolean viewModelIsPlaying1 = null;
        boolean viewModelIsPlaying1Get = false;
        androidx.databinding.ObservableInt viewModelPlayingTime = null;
        int viewModelPlayingTimeGet = 0;
        float viewModelIsLoadingImageButtonPlayAndroidAlphaAndroidFloatFalseFloat0Float1Float03F = 0f;

        // 0x3ff covers bits 0x1 through 0x200, which are all the flags that can be set from
        // outside this method.
        if ((dirtyFlags & 0x3ffL) != 0) {

                // For example, if only isLoading changed, dirtyFlags is 0x1; 0x1 & 0x301 is
                // nonzero, so this block runs, while 0x1 & 0x302 is zero, so the seek bar progress
                // is left alone.
                if ((dirtyFlags & 0x301L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.isLoading
                            viewModelIsLoading = viewModel.isLoading();
                        }
                        // Registering a null observable releases whatever slot 0 held, so the
                        // previous view model's isLoading stops triggering rebinds.
                        updateRegistration(0, viewModelIsLoading);

                        if (viewModelIsLoading != null) {
                            // read viewModel.isLoading.get()
                            viewModelIsLoadingGet = viewModelIsLoading.get();
                        }
                        // Records in the local copy which way isLoading went, 0x800 for true and
                        // 0x400 for false; these bits are never written back to mDirtyFlags.
                        if ((dirtyFlags & 0x301L) != 0) {
                            if(viewModelIsLoadingGet) {
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                            }
                        }


                        // read !viewModel.isLoading.get()
                        viewModelIsLoadingInverse = !viewModelIsLoadingGet;
                    // read viewModel.isLoading.get() ? 0.3f : 1f
                    viewModelIsLoadingImageButtonPlayAndroidAlphaAndroidFloatFalseFloat0Float1Float03F = ((viewModelIsLoadingGet) ? (0.3f) : (1f));
                }
                if ((dirtyFlags & 0x302L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.playingTime
                            viewModelPlayingTime = viewModel.getPlayingTime();
                        }
                        // The playing time read here becomes the seek bar progress; with no view
                        // model it is 0.
                        updateRegistration(1, viewModelPlayingTime);

                        if (viewModelPlayingTime != null) {
                            // read viewModel.playingTime.get()
                            viewModelPlayingTimeGet = viewModelPlayingTime.get();
                        }
                }
                if ((dirtyFlags & 0x304L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.timeLeft
                            viewModelTimeLeft = viewModel.getTimeLeft();
                        }
                        updateRegistration(2, viewModelTimeLeft);

                        if (viewModelTimeLeft != null) {
                            // read viewModel.timeLeft.get()
                            viewModelTimeLeftGet = viewModelTimeLeft.get();
                        }
                }
                if ((dirtyFlags & 0x308L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.duration
                            viewModelDuration = viewModel.getDuration();
                        }
                        updateRegistration(3, viewModelDuration);

                        if (viewModelDuration != null) {
                            // read viewModel.duration.get()
                            viewModelDurationGet = viewModelDuration.get();
                        }
                }
                if ((dirtyFlags & 0x310L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.timePassed
                            viewModelTimePassed = viewModel.getTimePassed();
                        }
                        updateRegistration(4, viewModelTimePassed);

                        if (viewModelTimePassed != null) {
                            // read viewModel.timePassed.get()
                            viewModelTimePassedGet = viewModelTimePassed.get();
                        }
                }
                if ((dirtyFlags & 0x320L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.isPlaying
                            viewModelIsPlaying = viewModel.isPlaying();
                        }
                        updateRegistration(5, viewModelIsPlaying);

                        if (viewModelIsPlaying != null) {
                            // read viewModel.isPlaying.get()
                            viewModelIsPlayingGet = viewModelIsPlaying.get();
                        }
                        // Records in the local copy which way isPlaying went, 0x2000 for true and
                        // 0x1000 for false.
                        if ((dirtyFlags & 0x320L) != 0) {
                            if(viewModelIsPlayingGet) {
                                    dirtyFlags |= 0x2000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000L;
                            }
                        }


                        // read viewModel.isPlaying.get() ? 1f : 0.3f
                        viewModelIsPlayingSeekBarAndroidAlphaAndroidFloatFalseFloat0Float0Float1 = ((viewModelIsPlayingGet) ? (1f) : (0.3f));
                        // read viewModel.isPlaying.get() ? 1f : 0.3f
                        viewModelIsPlayingTextViewLeftTimeAndroidAlphaAndroidFloatFalseFloat0Float0Float1 = ((viewModelIsPlayingGet) ? (1f) : (0.3f));
                        // read viewModel.isPlaying.get() ? 1f : 0.3f
                        viewModelIsPlayingTextViewPlayedTimeAndroidAlphaAndroidFloatFalseFloat0Float0Float1 = ((viewModelIsPlayingGet) ? (1f) : (0.3f));
                }
                if ((dirtyFlags & 0x340L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.isPlaying
                            viewModelIsPlaying1 = viewModel.isPlaying();
                        }
                        updateRegistration(6, viewModelIsPlaying1);

                        if (viewModelIsPlaying1 != null) {
                            // read viewModel.isPlaying.get()
                            viewModelIsPlaying1Get = viewModelIsPlaying1.get();
                        }
                }
                if ((dirtyFlags & 0x380L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.isLoading
                            viewModelIsLoading1 = viewModel.isLoading();
                        }
                        updateRegistration(7, viewModelIsLoading1);

                        if (viewModelIsLoading1 != null) {
                            // read viewModel.isLoading.get()
                            viewModelIsLoading1Get = viewModelIsLoading1.get();
                        }
                }
        }
        // Each apply block uses the same mask as its read block, so a view is written only when
        // its inputs may have changed. If isLoading is true, the button gets alpha 0.3f, is not
        // focusable and its listener is passed with clickable false. If it is false, the button
        // gets alpha 1f and is clickable and focusable.
        if ((dirtyFlags & 0x301L) != 0) {

            // View.setAlpha exists only from API 11, so older builds skip the fade.
            if (getBuildSdkInt() >= 11) {
                this.itemJournalAudioPlayerImageButtonPlay.setAlpha(viewModelIsLoadingImageButtonPlayAndroidAlphaAndroidFloatFalseFloat0Float1Float03F);
            }
            this.itemJournalAudioPlayerImageButtonPlay.setFocusable(viewModelIsLoadingInverse);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.itemJournalAudioPlayerImageButtonPlay, (android.view.View.OnClickListener)playPauseClickListener, (boolean) viewModelIsLoadingInverse);
        }
        // Uses the isPlaying value read through slot 6, separate from the slot 5 read used for the
        // alphas.
        if ((dirtyFlags & 0x340L) != 0) {

            de.bravaria.ui.journal.helper.JournalBindingsKt.setIsPlaying(this.itemJournalAudioPlayerImageButtonPlay, viewModelIsPlaying1Get);
        }
        // If isPlaying is true, the seek bar and both labels show at full alpha 1f; if it is
        // false, they fade to 0.3f.
        if ((dirtyFlags & 0x320L) != 0) {

            if (getBuildSdkInt() >= 11) {
                this.itemJournalAudioPlayerSeekBar.setAlpha(viewModelIsPlayingSeekBarAndroidAlphaAndroidFloatFalseFloat0Float0Float1);
                this.itemJournalAudioPlayerTextViewLeftTime.setAlpha(viewModelIsPlayingTextViewLeftTimeAndroidAlphaAndroidFloatFalseFloat0Float0Float1);
                this.itemJournalAudioPlayerTextViewPlayedTime.setAlpha(viewModelIsPlayingTextViewPlayedTimeAndroidAlphaAndroidFloatFalseFloat0Float0Float1);
            }
        }
        if ((dirtyFlags & 0x310L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemJournalAudioPlayerTextViewPlayedTime, viewModelTimePassedGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemJournalAudioPlayerTextViewLeftTime, viewModelTimeLeftGet);
        }
        // setMax runs before setProgress in the same pass, so when duration and playing time
        // change together the new progress is clamped against the new maximum, not the old one.
        if ((dirtyFlags & 0x308L) != 0) {

            this.itemJournalAudioPlayerSeekBar.setMax(viewModelDurationGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.itemJournalAudioPlayerSeekBar, viewModelPlayingTimeGet);
        }
        // 0x300 holds only the view model and full-invalidation bits, so the seek bar listener is
        // re-attached only when the view model is replaced or everything is invalidated, never on
        // a progress change.
        if ((dirtyFlags & 0x300L) != 0) {

            de.bravaria.utils.BindingsKt.setOnSeekBarChangeListener(this.itemJournalAudioPlayerSeekBar, viewModel);
        }
        // Passes the isLoading value read through slot 7 to setVisibleElseGone for the spinner.
        if ((dirtyFlags & 0x380L) != 0) {

            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.loadingProgress, viewModelIsLoading1Get);
        }
    }

    /**
     * Reached through playPauseClickListener; sourceId is not checked, since 1 is the only source
     * id created here.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        de.bravaria.ui.journal.viewmodel.journal.JournalBaseVoicemailEventViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel is read once into a local, so the null check and the call see the same object
        // even if setViewModel runs meanwhile; with no view model the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.togglePlayPause();
        }
    }
}
