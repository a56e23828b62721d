/*
 * Binds the settings screen's views to a SettingsViewModel and sends clicks and edits back to it.
 * The constructor takes a 46-slot array of mapped views and passes them to the
 * FragmentSettingsBinding superclass. It then creates ten click listeners and one long-click
 * listener, and requests a full rebind. A 64-bit mDirtyFlags word records what changed: bits 0–21
 * for observed slots, bit 22 (0x400000) for a new view model and bit 23 (0x800000) for a full
 * invalidate. onFieldChange and setViewModel set those bits, and executeBindings takes and clears
 * them, re-reads only the affected view-model values and writes them into views. Edits in six text
 * views and one switch flow back through InverseBindingListener fields, and clicks reach
 * _internalCallbackOnClick, which looks up the current view model when the event fires.
 */
package de.bravaria.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implements both callback Listener interfaces so each listener built in the constructor can call
 * back into this instance with its source id. The view fields and mViewModel are inherited from
 * FragmentSettingsBinding.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding  implements de.bravaria.generated.callback.OnClickListener.Listener, de.bravaria.generated.callback.OnLongClickListener.Listener {

    /**
     * Describes the included layouts. The array size 46 given below matches the count passed to
     * mapBindings, so every slot the constructor reads exists.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to binding-array slots 25 to 45. These come after the 21 tagged views
     * in slots 0 to 20 and the four included bindings in 21 to 24.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(46);
        // Slot 1 is the ConstraintLayout that the constructor later casts from bindings[1]. Each
        // of its four settings_item includes gets its own SettingsItemBinding in bindings[21] to
        // bindings[24].
        sIncludes.setIncludes(1, 
            new String[] {"settings_item", "settings_item", "settings_item", "settings_item"},
            new int[] {21, 22, 23, 24},
            new int[] {de.bravaria.R.layout.settings_item,
                de.bravaria.R.layout.settings_item,
                de.bravaria.R.layout.settings_item,
                de.bravaria.R.layout.settings_item});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indices the constructor reads. For example,
        // switch_push_mode goes to slot 44, which becomes the second SwitchMaterial argument of
        // the superclass constructor.
        sViewsWithIds.put(de.bravaria.R.id.login_label, 25);
        sViewsWithIds.put(de.bravaria.R.id.view5, 26);
        sViewsWithIds.put(de.bravaria.R.id.divider, 27);
        sViewsWithIds.put(de.bravaria.R.id.dial_mode_label, 28);
        sViewsWithIds.put(de.bravaria.R.id.view6, 29);
        sViewsWithIds.put(de.bravaria.R.id.notification_label, 30);
        sViewsWithIds.put(de.bravaria.R.id.view10, 31);
        sViewsWithIds.put(de.bravaria.R.id.info_label, 32);
        sViewsWithIds.put(de.bravaria.R.id.view12, 33);
        sViewsWithIds.put(de.bravaria.R.id.settings_version_title, 34);
        sViewsWithIds.put(de.bravaria.R.id.view13, 35);
        sViewsWithIds.put(de.bravaria.R.id.view14, 36);
        sViewsWithIds.put(de.bravaria.R.id.view15, 37);
        sViewsWithIds.put(de.bravaria.R.id.diagnostics_label, 38);
        sViewsWithIds.put(de.bravaria.R.id.view16, 39);
        sViewsWithIds.put(de.bravaria.R.id.view17, 40);
        sViewsWithIds.put(de.bravaria.R.id.view18, 41);
        sViewsWithIds.put(de.bravaria.R.id.more_settings_label, 42);
        sViewsWithIds.put(de.bravaria.R.id.view19, 43);
        sViewsWithIds.put(de.bravaria.R.id.switch_push_mode, 44);
        sViewsWithIds.put(de.bravaria.R.id.view20, 45);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Each listener field is built once in the constructor from this instance and a source id that
     * the callback methods switch on. The listeners are attached to views only in the
     * full-invalidate branch of executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback33;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    @Nullable
    private final android.view.View.OnClickListener mCallback34;

    /**
     * Public entry point. mapBindings walks the inflated root once and fills a 46-slot array using
     * sIncludes and sViewsWithIds, and the private constructor then unpacks that array.
     */
    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    /**
     * The order of the casts must follow the superclass constructor's parameter order. A type
     * mismatch throws ClassCastException at inflation, while swapping two views of the same type
     * would silently bind the wrong one.
     */
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 22 is the number of local observable slots, matching cases 0 to 21 in onFieldChange and
        // the slot numbers given to updateRegistration.
        super(bindingComponent, root, 22
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[28]
            , (android.view.View) bindings[27]
            , (android.widget.TextView) bindings[32]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ProgressBar) bindings[20]
            , (de.bravaria.databinding.SettingsItemBinding) bindings[22]
            , (de.bravaria.databinding.SettingsItemBinding) bindings[21]
            , (de.bravaria.databinding.SettingsItemBinding) bindings[23]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (de.bravaria.databinding.SettingsItemBinding) bindings[24]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[34]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[17]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[44]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[36]
            , (android.view.View) bindings[37]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[41]
            , (android.view.View) bindings[43]
            , (android.view.View) bindings[45]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[29]
            , (android.widget.TextView) bindings[15]
            );
        // Clears the tags that mapBindings used to locate these views, so later getTag calls on
        // them return null instead of binding markers.
        this.button.setTag(null);
        this.button2.setTag(null);
        this.inputPassword.setTag(null);
        this.inputPort.setTag(null);
        this.inputUsername.setTag(null);
        this.inputWebPort.setTag(null);
        this.linearLayout.setTag(null);
        // The root RelativeLayout in slot 0 is held in this class's own field rather than in the
        // superclass.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        // Registers each included settings_item binding as a child of this one, so its rebind
        // requests are routed through this binding. The four calls cover slots 21 to 24.
        setContainedBinding(this.settingsCallbackNumber);
        setContainedBinding(this.settingsCallingType);
        setContainedBinding(this.settingsCallthroughNumber);
        this.settingsPasswordWrapper.setTag(null);
        this.settingsPortWrapper.setTag(null);
        setContainedBinding(this.settingsRingtone);
        this.settingsServerInput.setTag(null);
        this.settingsServerWrapper.setTag(null);
        this.settingsUsernameWrapper.setTag(null);
        this.settingsVersionSubtitle.setTag(null);
        this.settingsWebPortWrapper.setTag(null);
        this.switchIfmcAccpetCall.setTag(null);
        this.textView3.setTag(null);
        this.textView4.setTag(null);
        this.textView5.setTag(null);
        this.whatsnew.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can find it from the
        // view later.
        setRootTag(root);
        // listeners
        mCallback27 = new de.bravaria.generated.callback.OnClickListener(this, 4);
        mCallback30 = new de.bravaria.generated.callback.OnClickListener(this, 7);
        mCallback28 = new de.bravaria.generated.callback.OnClickListener(this, 5);
        mCallback32 = new de.bravaria.generated.callback.OnClickListener(this, 9);
        mCallback31 = new de.bravaria.generated.callback.OnClickListener(this, 8);
        mCallback25 = new de.bravaria.generated.callback.OnLongClickListener(this, 2);
        mCallback26 = new de.bravaria.generated.callback.OnClickListener(this, 3);
        // mCallback24 carries source id 1 and is attached to button, and case 1 of
        // _internalCallbackOnClick handles it. Ids 1 to 11 are each used once, and id 2 is the
        // only long-click source.
        mCallback24 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        mCallback33 = new de.bravaria.generated.callback.OnClickListener(this, 10);
        mCallback29 = new de.bravaria.generated.callback.OnClickListener(this, 6);
        mCallback34 = new de.bravaria.generated.callback.OnClickListener(this, 11);
        // The field initializer left mDirtyFlags at all ones; invalidateAll narrows it to the
        // full-invalidate bit and schedules the first pass. Until that pass runs, no listener is
        // attached to a view and no observable is registered.
        invalidateAll();
    }

    /**
     * Forces every binding to be recomputed on the next pass. Assigning 0x800000 instead of OR-ing
     * it loses nothing, because that bit is part of every mask executeBindings tests.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against onFieldChange calls, which run on whatever thread
        // set the observable.
        synchronized(this) {
                mDirtyFlags = 0x800000L;
        }
        // Included bindings keep their own dirty state, so each is invalidated separately. Their
        // passes run from executeBindingsOn at the end of this binding's pass.
        settingsCallingType.invalidateAll();
        settingsCallbackNumber.invalidateAll();
        settingsCallthroughNumber.invalidateAll();
        settingsRingtone.invalidateAll();
        // requestRebind schedules executeBindings instead of running it now, so several
        // invalidations before the next frame collapse into one pass.
        requestRebind();
    }

    /**
     * Returns true as soon as any dirty bit is set here or in any of the four included bindings.
     * It returns false only when all five are clean.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock first, and the children are asked only after
            // the lock is released.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (settingsCallingType.hasPendingBindings()) {
            return true;
        }
        if (settingsCallbackNumber.hasPendingBindings()) {
            return true;
        }
        if (settingsCallthroughNumber.hasPendingBindings()) {
            return true;
        }
        if (settingsRingtone.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is handled here; it is the same id setViewModel passes to
        // notifyPropertyChanged. A value of the wrong type throws ClassCastException at the cast.
        if (9 == variableId) {
            setViewModel((de.bravaria.ui.settings.SettingsViewModel) variable);
        }
        else {
            // Returning false lets the caller tell that this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new model and schedules a pass that re-reads every observable from it and moves
     * each slot's registration to the new model's observables. Passing null leaves every read at
     * its default: texts, subtitles and errors become null, the switch is unchecked, and loading
     * counts as false, giving alpha 1.0f and enabled buttons.
     */
    @Override
    public void setViewModel(@Nullable de.bravaria.ui.settings.SettingsViewModel ViewModel) {
        // Assigned outside the lock; executeBindings and the listeners copy it into a local before
        // using it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 22 is part of every read mask in executeBindings, so every view-model value is
            // read again.
            mDirtyFlags |= 0x400000L;
        }
        // Tells observers of this binding object that the view-model variable changed, under the
        // same id 9 used by setVariable.
        notifyPropertyChanged(9);
        // Views keep showing the old model's values until the scheduled executeBindings runs.
        super.requestRebind();
    }

    /**
     * Passes the owner down to all four included bindings so any LiveData they observe follows the
     * same lifecycle. This binding's own showLoading LiveData is watched through
     * updateLiveDataRegistration, which needs an owner to receive updates.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        settingsCallingType.setLifecycleOwner(lifecycleOwner);
        settingsCallbackNumber.setLifecycleOwner(lifecycleOwner);
        settingsCallthroughNumber.setLifecycleOwner(lifecycleOwner);
        settingsRingtone.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when a registered observable notifies. localFieldId is the slot given to
     * updateRegistration or updateLiveDataRegistration in executeBindings, so the case numbers
     * must stay in step with those calls. Slots 2, 8, 10 and 12 receive the included settings_item
     * bindings. A true return tells the base class a rebind is needed. A wrong object type throws
     * ClassCastException at the cast, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDefaultCallingType((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoggingEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeSettingsCallbackNumber((de.bravaria.databinding.SettingsItemBinding) object, fieldId);
            case 3 :
                return onChangeViewModelPasswordInputText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelPortInputText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelAreDataTheSame((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelServerInputErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelServerInputText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeSettingsRingtone((de.bravaria.databinding.SettingsItemBinding) object, fieldId);
            case 9 :
                return onChangeViewModelWebPortInputErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeSettingsCallthroughNumber((de.bravaria.databinding.SettingsItemBinding) object, fieldId);
            case 11 :
                return onChangeViewModelPasswordInputErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeSettingsCallingType((de.bravaria.databinding.SettingsItemBinding) object, fieldId);
            case 13 :
                return onChangeViewModelUserNameInputText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeViewModelUserNameInputErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeViewModelAppVersion((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 16 :
                return onChangeViewModelCallThroughNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 17 :
                return onChangeViewModelCallBackNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 18 :
                return onChangeViewModelShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 19 :
                return onChangeViewModelPortInputErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 20 :
                return onChangeViewModelUserRingtone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeViewModelWebPortInputText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler here reacts only to fieldId 0, the id these observables report for a change to
     * their whole value; any other id returns false and requests no rebind. The bit set is 1
     * shifted left by the slot number, so slot 0 sets 0x1 and slot 21 sets 0x200000.
     */
    private boolean onChangeViewModelDefaultCallingType(androidx.databinding.ObservableField<java.lang.String> ViewModelDefaultCallingType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets bit 0x2. The switch's read and write blocks test 0xc00002, meaning this bit or
     * bit 22 or bit 23.
     */
    private boolean onChangeViewModelIsLoggingEnabled(androidx.databinding.ObservableBoolean ViewModelIsLoggingEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change reported by the included callback-number binding sets bit 2. That bit lies outside
     * the 0xffeafb read mask, so it causes no view-model read, and the rebind it triggers reaches
     * the child through executeBindingsOn.
     */
    private boolean onChangeSettingsCallbackNumber(de.bravaria.databinding.SettingsItemBinding SettingsCallbackNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordInputText(androidx.databinding.ObservableField<java.lang.String> ViewModelPasswordInputText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPortInputText(androidx.databinding.ObservableField<java.lang.String> ViewModelPortInputText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAreDataTheSame(androidx.databinding.ObservableBoolean ViewModelAreDataTheSame, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelServerInputErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelServerInputErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelServerInputText(androidx.databinding.ObservableField<java.lang.String> ViewModelServerInputText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 for the ringtone item behaves like the other included-binding bits. It schedules a
     * pass but matches no read or write mask of this class.
     */
    private boolean onChangeSettingsRingtone(de.bravaria.databinding.SettingsItemBinding SettingsRingtone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWebPortInputErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelWebPortInputErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsCallthroughNumber(de.bravaria.databinding.SettingsItemBinding SettingsCallthroughNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordInputErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelPasswordInputErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsCallingType(de.bravaria.databinding.SettingsItemBinding SettingsCallingType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserNameInputText(androidx.databinding.ObservableField<java.lang.String> ViewModelUserNameInputText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserNameInputErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelUserNameInputErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAppVersion(androidx.databinding.ObservableField<java.lang.String> ViewModelAppVersion, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCallThroughNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelCallThroughNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCallBackNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelCallBackNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * showLoading is LiveData, so its changes arrive through the LiveData registration of slot 18.
     * They still end in the same scheme and set bit 0x40000.
     */
    private boolean onChangeViewModelShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPortInputErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelPortInputErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserRingtone(androidx.databinding.ObservableField<java.lang.String> ViewModelUserRingtone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWebPortInputText(androidx.databinding.ObservableField<java.lang.String> ViewModelWebPortInputText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in three steps. Under the lock it takes and clears the dirty word.
     * It then reads from the model only the values whose slot bit, bit 22 or bit 23 is set,
     * re-registering each observable it touches. Finally it writes to views only the outputs whose
     * inputs changed. Each write block tests the same mask as the read block that fed it, so a
     * value left null or false by a missing model is still written and clears the view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and zeroing under the lock means a change that lands while views are being
        // updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every read starts at null or false, and those defaults are what reach the views when the
        // model or one of its observables is missing.
        java.lang.String viewModelDefaultCallingTypeString = null;
        java.lang.String viewModelWebPortInputTextGetValue = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelUserNameInputText = null;
        boolean viewModelIsLoggingEnabledGet = false;
        java.lang.String viewModelCallBackNumberGetValue = null;
        java.lang.String viewModelPasswordInputErrorMessageGetValue = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCallBackNumber = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPasswordInputText = null;
        java.lang.String viewModelPasswordInputTextGetValue = null;
        java.lang.String viewModelUserNameInputErrorMessageGetValue = null;
        java.lang.String viewModelCallThroughNumberGetValue = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelUserRingtone = null;
        java.lang.String viewModelWebPortInputErrorMessageGetValue = null;
        java.lang.String viewModelAppVersionGet = null;
        // mViewModel is read once into a local so a concurrent setViewModel cannot mix values from
        // two models within one pass.
        de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelUserNameInputErrorMessage = null;
        androidx.databinding.ObservableBoolean viewModelIsLoggingEnabled = null;
        androidx.databinding.ObservableBoolean viewModelAreDataTheSame = null;
        boolean viewModelAreDataTheSameGet1 = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelPortInputText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelServerInputText = null;
        java.lang.String viewModelUserRingtoneGetValue = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelWebPortInputErrorMessage = null;
        java.lang.String viewModelPortInputTextGetValue = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPasswordInputErrorMessage = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelAppVersion = null;
        java.lang.Boolean viewModelShowLoading1 = null;
        boolean viewModelShowLoading1Boolean = false;
        float viewModelShowLoading1BooleanViewAlpha = 0.0f;
        boolean viewModelShowLoading1BooleanView = false;
        java.lang.String viewModelServerInputErrorMessageGetValue = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelDefaultCallingType = null;
        java.lang.String viewModelServerInputTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowLoading = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelServerInputErrorMessage = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCallThroughNumber = null;
        java.lang.String viewModelUserNameInputTextGetValue = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPortInputErrorMessage = null;
        java.lang.String viewModelPortInputErrorMessageGetValue = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelWebPortInputText = null;

        if ((dirtyFlags & 0x800000L) != 0) {
            dirtyFlags |= 0x2000000L;
        }

        // 0xffeafb covers bits 0 to 23 except 2, 8, 10 and 12, the included bindings. Example: a
        // pass whose only bit is 0x100 skips every read here. No write mask below contains 0x100
        // either, so no view is overwritten with the unread defaults.
        if ((dirtyFlags & 0xffeafbL) != 0) {


            // Mask 0xc00001 is bit 0 (defaultCallingType changed), bit 22 (new model) or bit 23
            // (full invalidate). Every read block follows this pattern with its own slot bit.
            if ((dirtyFlags & 0xc00001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.defaultCallingType
                        viewModelDefaultCallingType = viewModel.getDefaultCallingType();
                    }
                    // Called even when the model is null: a different observable replaces the
                    // slot's old listener and null removes it, so a dropped or replaced model
                    // stops reaching onFieldChange.
                    updateRegistration(0, viewModelDefaultCallingType);


                    // A null observable leaves the string null, and the matching write block then
                    // sets null as the calling-type subtitle.
                    if (viewModelDefaultCallingType != null) {
                        // read viewModel.defaultCallingType.get()
                        viewModelDefaultCallingTypeString = viewModelDefaultCallingType.get();
                    }
            }
            // When the model or its ObservableBoolean is missing, the flag stays false and the
            // switch is shown unchecked.
            if ((dirtyFlags & 0xc00002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoggingEnabled
                        viewModelIsLoggingEnabled = viewModel.isLoggingEnabled();
                    }
                    updateRegistration(1, viewModelIsLoggingEnabled);


                    if (viewModelIsLoggingEnabled != null) {
                        // read viewModel.isLoggingEnabled.get()
                        viewModelIsLoggingEnabledGet = viewModelIsLoggingEnabled.get();
                    }
            }
            if ((dirtyFlags & 0xc00008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.passwordInputText
                        viewModelPasswordInputText = viewModel.getPasswordInputText();
                    }
                    updateRegistration(3, viewModelPasswordInputText);


                    if (viewModelPasswordInputText != null) {
                        // read viewModel.passwordInputText.get()
                        viewModelPasswordInputTextGetValue = viewModelPasswordInputText.get();
                    }
            }
            if ((dirtyFlags & 0xc00010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.portInputText
                        viewModelPortInputText = viewModel.getPortInputText();
                    }
                    updateRegistration(4, viewModelPortInputText);


                    if (viewModelPortInputText != null) {
                        // read viewModel.portInputText.get()
                        viewModelPortInputTextGetValue = viewModelPortInputText.get();
                    }
            }
            // areDataTheSame falls back to false when absent; the value later drives button2's
            // visibility.
            if ((dirtyFlags & 0xc00020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.areDataTheSame
                        viewModelAreDataTheSame = viewModel.getAreDataTheSame();
                    }
                    updateRegistration(5, viewModelAreDataTheSame);


                    if (viewModelAreDataTheSame != null) {
                        // read viewModel.areDataTheSame.get()
                        viewModelAreDataTheSameGet1 = viewModelAreDataTheSame.get();
                    }
            }
            // Error messages have their own slots, separate from the matching input text, so a new
            // error message redraws only its wrapper and leaves the typed text untouched.
            if ((dirtyFlags & 0xc00040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.serverInputErrorMessage
                        viewModelServerInputErrorMessage = viewModel.getServerInputErrorMessage();
                    }
                    updateRegistration(6, viewModelServerInputErrorMessage);


                    if (viewModelServerInputErrorMessage != null) {
                        // read viewModel.serverInputErrorMessage.get()
                        viewModelServerInputErrorMessageGetValue = viewModelServerInputErrorMessage.get();
                    }
            }
            if ((dirtyFlags & 0xc00080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.serverInputText
                        viewModelServerInputText = viewModel.getServerInputText();
                    }
                    updateRegistration(7, viewModelServerInputText);


                    if (viewModelServerInputText != null) {
                        // read viewModel.serverInputText.get()
                        viewModelServerInputTextGetValue = viewModelServerInputText.get();
                    }
            }
            if ((dirtyFlags & 0xc00200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.webPortInputErrorMessage
                        viewModelWebPortInputErrorMessage = viewModel.getWebPortInputErrorMessage();
                    }
                    updateRegistration(9, viewModelWebPortInputErrorMessage);


                    if (viewModelWebPortInputErrorMessage != null) {
                        // read viewModel.webPortInputErrorMessage.get()
                        viewModelWebPortInputErrorMessageGetValue = viewModelWebPortInputErrorMessage.get();
                    }
            }
            if ((dirtyFlags & 0xc00800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.passwordInputErrorMessage
                        viewModelPasswordInputErrorMessage = viewModel.getPasswordInputErrorMessage();
                    }
                    updateRegistration(11, viewModelPasswordInputErrorMessage);


                    if (viewModelPasswordInputErrorMessage != null) {
                        // read viewModel.passwordInputErrorMessage.get()
                        viewModelPasswordInputErrorMessageGetValue = viewModelPasswordInputErrorMessage.get();
                    }
            }
            if ((dirtyFlags & 0xc02000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userNameInputText
                        viewModelUserNameInputText = viewModel.getUserNameInputText();
                    }
                    updateRegistration(13, viewModelUserNameInputText);


                    if (viewModelUserNameInputText != null) {
                        // read viewModel.userNameInputText.get()
                        viewModelUserNameInputTextGetValue = viewModelUserNameInputText.get();
                    }
            }
            if ((dirtyFlags & 0xc04000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userNameInputErrorMessage
                        viewModelUserNameInputErrorMessage = viewModel.getUserNameInputErrorMessage();
                    }
                    updateRegistration(14, viewModelUserNameInputErrorMessage);


                    if (viewModelUserNameInputErrorMessage != null) {
                        // read viewModel.userNameInputErrorMessage.get()
                        viewModelUserNameInputErrorMessageGetValue = viewModelUserNameInputErrorMessage.get();
                    }
            }
            if ((dirtyFlags & 0xc08000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.appVersion
                        viewModelAppVersion = viewModel.getAppVersion();
                    }
                    updateRegistration(15, viewModelAppVersion);


                    if (viewModelAppVersion != null) {
                        // read viewModel.appVersion.get()
                        viewModelAppVersionGet = viewModelAppVersion.get();
                    }
            }
            if ((dirtyFlags & 0xc10000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.callThroughNumber
                        viewModelCallThroughNumber = viewModel.getCallThroughNumber();
                    }
                    updateRegistration(16, viewModelCallThroughNumber);


                    if (viewModelCallThroughNumber != null) {
                        // read viewModel.callThroughNumber.get()
                        viewModelCallThroughNumberGetValue = viewModelCallThroughNumber.get();
                    }
            }
            if ((dirtyFlags & 0xc20000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.callBackNumber
                        viewModelCallBackNumber = viewModel.getCallBackNumber();
                    }
                    updateRegistration(17, viewModelCallBackNumber);


                    if (viewModelCallBackNumber != null) {
                        // read viewModel.callBackNumber.get()
                        viewModelCallBackNumberGetValue = viewModelCallBackNumber.get();
                    }
            }
            // Derives three outputs from one Boolean: the raw flag for the progress bar, and an
            // alpha and an enabled state shared by both buttons.
            if ((dirtyFlags & 0xc40000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showLoading
                        viewModelShowLoading = viewModel.getShowLoading();
                    }
                    // LiveData has its own registration call, and the observation is tied to the
                    // lifecycle owner set through setLifecycleOwner.
                    updateLiveDataRegistration(18, viewModelShowLoading);


                    // getValue can return null before the LiveData has been given a value.
                    if (viewModelShowLoading != null) {
                        // read viewModel.showLoading.getValue()
                        viewModelShowLoading1 = viewModelShowLoading.getValue();
                    }


                    // a missing value counts as not loading
                    viewModelShowLoading1Boolean = ViewDataBinding.safeUnbox(viewModelShowLoading1);
                    if ((dirtyFlags & 0xc40000L) != 0) {
                        if(viewModelShowLoading1Boolean) {
                                dirtyFlags |= 0x8000000L;
                        }
                        else {
                                dirtyFlags |= 0x4000000L;
                        }
                    }


                    // buttons are dimmed and disabled while loading
                    viewModelShowLoading1BooleanViewAlpha = ((viewModelShowLoading1Boolean) ? (0.4f) : (1.0f));
                    // Worked values: TRUE gives alpha 0.4f and enabled false; FALSE or null gives
                    // alpha 1.0f and enabled true.
                    viewModelShowLoading1BooleanView = ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!viewModelShowLoading1Boolean));
            }
            if ((dirtyFlags & 0xc80000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.portInputErrorMessage
                        viewModelPortInputErrorMessage = viewModel.getPortInputErrorMessage();
                    }
                    updateRegistration(19, viewModelPortInputErrorMessage);


                    if (viewModelPortInputErrorMessage != null) {
                        // read viewModel.portInputErrorMessage.get()
                        viewModelPortInputErrorMessageGetValue = viewModelPortInputErrorMessage.get();
                    }
            }
            // userRingtone uses slot 20, bit 0x100000, so its mask is 0xd00000.
            if ((dirtyFlags & 0xd00000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userRingtone
                        viewModelUserRingtone = viewModel.getUserRingtone();
                    }
                    updateRegistration(20, viewModelUserRingtone);


                    if (viewModelUserRingtone != null) {
                        // read viewModel.userRingtone.get()
                        viewModelUserRingtoneGetValue = viewModelUserRingtone.get();
                    }
            }
            // webPortInputText uses slot 21, bit 0x200000, so its mask is 0xe00000.
            if ((dirtyFlags & 0xe00000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.webPortInputText
                        viewModelWebPortInputText = viewModel.getWebPortInputText();
                    }
                    updateRegistration(21, viewModelWebPortInputText);


                    if (viewModelWebPortInputText != null) {
                        // read viewModel.webPortInputText.get()
                        viewModelWebPortInputTextGetValue = viewModelWebPortInputText.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc40000L) != 0) {

            // View.setAlpha exists only from API level 11. On older builds the alpha is skipped
            // while the enabled state is still applied.
            if(getBuildSdkInt() >= 11) {
                this.button.setAlpha(viewModelShowLoading1BooleanViewAlpha);
                this.button2.setAlpha(viewModelShowLoading1BooleanViewAlpha);
            }
            this.button.setEnabled(viewModelShowLoading1BooleanView);
            this.button2.setEnabled(viewModelShowLoading1BooleanView);
            // Receives the raw loading flag, with null already turned into false by safeUnbox.
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.progressBar, viewModelShowLoading1Boolean);
        }
        // Runs only on a full invalidate, meaning construction or invalidateAll, and not on
        // setViewModel. The listeners look up mViewModel when they fire, so a new model needs no
        // re-wiring.
        if ((dirtyFlags & 0x800000L) != 0) {

            // button gets a click listener (source 1) and a long-click listener (source 2), and
            // button2 gets source 3.
            this.button.setOnClickListener(mCallback24);
            this.button.setOnLongClickListener(mCallback25);
            this.button2.setOnClickListener(mCallback26);
            // Passes the matching inverse listener so edits of inputPassword are written back to
            // passwordInputText. The three null callbacks mean no other text hooks are installed
            // on the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputPort, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputPortandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputUsernameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputWebPort, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputWebPortandroidTextAttrChanged);
            // Clicks anywhere on the included row's root go to source 5.
            this.settingsCallbackNumber.getRoot().setOnClickListener(mCallback28);
            // Titles are fixed string resources, so they are set only here; subtitles come from
            // the model in the blocks below.
            this.settingsCallbackNumber.setTitleText(getRoot().getResources().getString(de.bravaria.R.string.settings_call_back_number));
            this.settingsCallingType.getRoot().setOnClickListener(mCallback27);
            this.settingsCallingType.setTitleText(getRoot().getResources().getString(de.bravaria.R.string.settings_standard_call_type_text));
            this.settingsCallthroughNumber.getRoot().setOnClickListener(mCallback29);
            this.settingsCallthroughNumber.setTitleText(getRoot().getResources().getString(de.bravaria.R.string.settings_call_trough_number));
            this.settingsRingtone.getRoot().setOnClickListener(mCallback30);
            this.settingsRingtone.setTitleText(getRoot().getResources().getString(de.bravaria.R.string.settings_ringtone_subtitle_label_text));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.settingsServerInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, settingsServerInputandroidTextAttrChanged);
            // The version subtitle also gets an inverse listener, so text in it is written back
            // into appVersion, the same field that the forward setText below reads.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.settingsVersionSubtitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, settingsVersionSubtitleandroidTextAttrChanged);
            // Installs only the inverse listener for the switch's checked state, with no extra
            // OnCheckedChangeListener, so toggling writes into isLoggingEnabled.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchIfmcAccpetCall, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchIfmcAccpetCallandroidCheckedAttrChanged);
            this.textView3.setOnClickListener(mCallback32);
            this.textView4.setOnClickListener(mCallback33);
            this.textView5.setOnClickListener(mCallback34);
            // textView5 is set visible on every full invalidate, regardless of the model.
            this.textView5.setVisibility(android.view.View.VISIBLE);
            this.whatsnew.setOnClickListener(mCallback31);
        }
        if ((dirtyFlags & 0xc00020L) != 0) {

            // button2's visibility is refreshed when areDataTheSame changes, when a new model
            // arrives, or on a full invalidate.
            de.bravaria.utils.BindingsKt.setGoneElseVisible(this.button2, viewModelAreDataTheSameGet1);
        }
        if ((dirtyFlags & 0xc00008L) != 0) {

            // TextViewBindingAdapter.setText returns early when the text is unchanged. That stops
            // the loop an edit would otherwise start: edit, inverse listener,
            // passwordInputText.set, slot 3, bit 0x8, this setText with the same text, no change.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputPassword, viewModelPasswordInputTextGetValue);
        }
        if ((dirtyFlags & 0xc00010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputPort, viewModelPortInputTextGetValue);
        }
        if ((dirtyFlags & 0xc02000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputUsername, viewModelUserNameInputTextGetValue);
        }
        if ((dirtyFlags & 0xe00000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputWebPort, viewModelWebPortInputTextGetValue);
        }
        if ((dirtyFlags & 0xc20000L) != 0) {

            // Each subtitle is written only when its own field changed, the model changed, or on a
            // full invalidate.
            this.settingsCallbackNumber.setSubtitleText(viewModelCallBackNumberGetValue);
        }
        if ((dirtyFlags & 0xc00001L) != 0) {

            this.settingsCallingType.setSubtitleText(viewModelDefaultCallingTypeString);
        }
        if ((dirtyFlags & 0xc10000L) != 0) {

            this.settingsCallthroughNumber.setSubtitleText(viewModelCallThroughNumberGetValue);
        }
        if ((dirtyFlags & 0xc00800L) != 0) {

            // A null message, which is also the result of a missing model or field, clears the
            // wrapper's error.
            this.settingsPasswordWrapper.setError(viewModelPasswordInputErrorMessageGetValue);
        }
        if ((dirtyFlags & 0xc80000L) != 0) {

            this.settingsPortWrapper.setError(viewModelPortInputErrorMessageGetValue);
        }
        if ((dirtyFlags & 0xd00000L) != 0) {

            this.settingsRingtone.setSubtitleText(viewModelUserRingtoneGetValue);
        }
        if ((dirtyFlags & 0xc00080L) != 0) {

            // The server text follows the same rule: unchanged text leaves the field and its
            // cursor as they are.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.settingsServerInput, viewModelServerInputTextGetValue);
        }
        if ((dirtyFlags & 0xc00040L) != 0) {

            this.settingsServerWrapper.setError(viewModelServerInputErrorMessageGetValue);
        }
        if ((dirtyFlags & 0xc04000L) != 0) {

            this.settingsUsernameWrapper.setError(viewModelUserNameInputErrorMessageGetValue);
        }
        if ((dirtyFlags & 0xc08000L) != 0) {

            // appVersion is shown as settingsVersionSubtitle's text, under mask 0xc08000 from slot
            // 15.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.settingsVersionSubtitle, viewModelAppVersionGet);
        }
        if ((dirtyFlags & 0xc00200L) != 0) {

            this.settingsWebPortWrapper.setError(viewModelWebPortInputErrorMessageGetValue);
        }
        if ((dirtyFlags & 0xc00002L) != 0) {

            // CompoundButtonBindingAdapter.setChecked changes the switch only when the state
            // differs, so writing back what the inverse listener just stored does not fire it
            // again.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchIfmcAccpetCall, viewModelIsLoggingEnabledGet);
        }
        // Runs the included bindings after this pass has set their titles and subtitles, so those
        // values are applied within this same pass. The order matches invalidateAll.
        executeBindingsOn(settingsCallingType);
        executeBindingsOn(settingsCallbackNumber);
        executeBindingsOn(settingsCallthroughNumber);
        executeBindingsOn(settingsRingtone);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches by the source id fixed in the constructor: 1 button, 3 button2, 4 to 7 the
        // four settings_item rows, 8 whatsnew, 9 textView3, 10 textView4, 11 textView5. Each case
        // reads mViewModel once into a local and does nothing when it is null, so a click before
        // setViewModel is ignored. Id 2 is handled by the long-click method, and any unlisted id
        // falls through the switch and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // This is the plain click on button; a long press on the same button goes to
                    // forceLogOutUser instead.
                    viewModel.logOutUser();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.loginWithNewData();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Source 4 belongs to the calling-type row, even though its listener field is
                    // mCallback27.
                    viewModel.defaultCallingOptionItemClicked();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.callbackNumberItemClicked();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.callthroughNumberItemClicked();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Source 7 belongs to the ringtone row.
                    viewModel.openRingtonePickerDialog();
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.whatsNewItemClicked();
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.aboutItemClicked();
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.exportLogFiles();
                }
                break;
            }
            case 11: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Source 11 belongs to textView5, the view made visible in the full-invalidate
                    // block.
                    viewModel.onBatteryOptimizationClick();
                }
                break;
            }
        }
    }
    /**
     * Only one long-click listener exists (source 2 on button), so sourceId is not checked. The
     * return value tells the view whether the long press was consumed.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // With no model the method returns false, and the long press is not consumed.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // The boolean from forceLogOutUser is passed through unchanged as the consumed flag.
            boolean result = viewModel.forceLogOutUser();
            return result;
        }
        return false;
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener inputPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Reads the current text of inputPassword and stores it in passwordInputText, skipping the
        // write when either the model or that field is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.passwordInputText.get()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputPassword);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.passwordInputText != null
            boolean viewModelPasswordInputTextJavaLangObjectNull = false;
            // viewModel
            de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;
            // viewModel.passwordInputText
            androidx.databinding.ObservableField<java.lang.String> viewModelPasswordInputText = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                // The field is fetched from the current model on each edit, so after setViewModel,
                // edits go to the new model even before the next binding pass.
                viewModelPasswordInputText = viewModel.getPasswordInputText();

                viewModelPasswordInputTextJavaLangObjectNull = (viewModelPasswordInputText) != (null);
                if (viewModelPasswordInputTextJavaLangObjectNull) {




                    // This set notifies slot 3, which marks 0x8 and leads back to setText on
                    // inputPassword; that adapter ignores text equal to what the view already
                    // shows.
                    viewModelPasswordInputText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Port text is stored as the raw String from the input, with no parsing or range check here.
     */
    private androidx.databinding.InverseBindingListener inputPortandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.portInputText.get()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputPort);
            // localize variables for thread safety
            // viewModel.portInputText
            androidx.databinding.ObservableField<java.lang.String> viewModelPortInputText = null;
            // viewModel.portInputText != null
            boolean viewModelPortInputTextJavaLangObjectNull = false;
            // viewModel
            de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                // Any failure to find the model or the field makes the edit a no-op, and the view
                // keeps the typed text.
                viewModelPortInputText = viewModel.getPortInputText();

                viewModelPortInputTextJavaLangObjectNull = (viewModelPortInputText) != (null);
                if (viewModelPortInputTextJavaLangObjectNull) {




                    viewModelPortInputText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies edits of inputUsername into userNameInputText, which schedules a pass through slot
     * 13, bit 0x2000.
     */
    private androidx.databinding.InverseBindingListener inputUsernameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.userNameInputText.get()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputUsername);
            // localize variables for thread safety
            // viewModel.userNameInputText
            androidx.databinding.ObservableField<java.lang.String> viewModelUserNameInputText = null;
            // viewModel.userNameInputText != null
            boolean viewModelUserNameInputTextJavaLangObjectNull = false;
            // viewModel
            de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelUserNameInputText = viewModel.getUserNameInputText();

                viewModelUserNameInputTextJavaLangObjectNull = (viewModelUserNameInputText) != (null);
                if (viewModelUserNameInputTextJavaLangObjectNull) {




                    viewModelUserNameInputText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies edits of inputWebPort into webPortInputText as the raw String, which schedules a pass
     * through slot 21, bit 0x200000.
     */
    private androidx.databinding.InverseBindingListener inputWebPortandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.webPortInputText.get()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputWebPort);
            // localize variables for thread safety
            // viewModel.webPortInputText != null
            boolean viewModelWebPortInputTextJavaLangObjectNull = false;
            // viewModel
            de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;
            // viewModel.webPortInputText
            androidx.databinding.ObservableField<java.lang.String> viewModelWebPortInputText = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelWebPortInputText = viewModel.getWebPortInputText();

                viewModelWebPortInputTextJavaLangObjectNull = (viewModelWebPortInputText) != (null);
                if (viewModelWebPortInputTextJavaLangObjectNull) {




                    viewModelWebPortInputText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies edits of settingsServerInput into serverInputText, which schedules a pass through
     * slot 7, bit 0x80.
     */
    private androidx.databinding.InverseBindingListener settingsServerInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.serverInputText.get()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(settingsServerInput);
            // localize variables for thread safety
            // viewModel.serverInputText
            androidx.databinding.ObservableField<java.lang.String> viewModelServerInputText = null;
            // viewModel.serverInputText != null
            boolean viewModelServerInputTextJavaLangObjectNull = false;
            // viewModel
            de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelServerInputText = viewModel.getServerInputText();

                viewModelServerInputTextJavaLangObjectNull = (viewModelServerInputText) != (null);
                if (viewModelServerInputTextJavaLangObjectNull) {




                    viewModelServerInputText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies settingsVersionSubtitle's text into appVersion. Like every listener field, it is
     * initialized before the constructor body runs, so it exists when the full-invalidate pass
     * attaches it.
     */
    private androidx.databinding.InverseBindingListener settingsVersionSubtitleandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.appVersion.get()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(settingsVersionSubtitle);
            // localize variables for thread safety
            // viewModel.appVersion
            androidx.databinding.ObservableField<java.lang.String> viewModelAppVersion = null;
            // viewModel.appVersion != null
            boolean viewModelAppVersionJavaLangObjectNull = false;
            // viewModel
            de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelAppVersion = viewModel.getAppVersion();

                viewModelAppVersionJavaLangObjectNull = (viewModelAppVersion) != (null);
                if (viewModelAppVersionJavaLangObjectNull) {




                    viewModelAppVersion.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the switch's checked state into isLoggingEnabled, which schedules a pass through slot
     * 1, bit 0x2.
     */
    private androidx.databinding.InverseBindingListener switchIfmcAccpetCallandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isLoggingEnabled.get()
            boolean callbackArg_0 = switchIfmcAccpetCall.isChecked();
            // localize variables for thread safety
            // viewModel.isLoggingEnabled
            androidx.databinding.ObservableBoolean viewModelIsLoggingEnabled = null;
            // viewModel
            de.bravaria.ui.settings.SettingsViewModel viewModel = mViewModel;
            // viewModel.isLoggingEnabled != null
            boolean viewModelIsLoggingEnabledJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelIsLoggingEnabled = viewModel.isLoggingEnabled();

                viewModelIsLoggingEnabledJavaLangObjectNull = (viewModelIsLoggingEnabled) != (null);
                if (viewModelIsLoggingEnabledJavaLangObjectNull) {




                    // ObservableBoolean.set notifies only when the value actually changes, so
                    // storing the state the switch already shows causes no further rebind.
                    viewModelIsLoggingEnabled.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
