/*
 * Declares the typed view holder for the settings layout: each view the layout exposes becomes a
 * public final field that the constructor sets once, four of them as nested SettingsItemBinding
 * objects. A concrete subclass supplies setViewModel, while the stored SettingsViewModel is read
 * back through getViewModel. The static inflate and bind methods all resolve against
 * R.layout.fragment_settings. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.ui.settings.SettingsViewModel;

/**
 * Only setViewModel is abstract; the view fields, the accessor and the factory methods are
 * complete here.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {

    @NonNull

    public final android.widget.Button button;

    @NonNull

    public final android.widget.Button button2;

    @NonNull

    public final android.widget.TextView diagnosticsLabel;

    @NonNull

    public final android.widget.TextView dialModeLabel;

    @NonNull

    public final android.view.View divider;

    @NonNull

    public final android.widget.TextView infoLabel;

    @NonNull

    public final com.google.android.material.textfield.TextInputEditText inputPassword;

    @NonNull

    public final com.google.android.material.textfield.TextInputEditText inputPort;

    @NonNull

    public final com.google.android.material.textfield.TextInputEditText inputUsername;

    @NonNull

    public final com.google.android.material.textfield.TextInputEditText inputWebPort;

    @NonNull

    public final androidx.constraintlayout.widget.ConstraintLayout linearLayout;

    @NonNull

    public final android.widget.TextView loginLabel;

    @NonNull

    public final android.widget.TextView moreSettingsLabel;

    @NonNull

    public final android.widget.TextView notificationLabel;

    @NonNull

    public final android.widget.ProgressBar progressBar;

    /**
     * Held as a SettingsItemBinding rather than a view, so its child views and variables are
     * reached through this nested binding; settingsCallingType, settingsCallthroughNumber and
     * settingsRingtone work the same way.
     */
    @NonNull

    public final SettingsItemBinding settingsCallbackNumber;

    @NonNull

    public final SettingsItemBinding settingsCallingType;

    @NonNull

    public final SettingsItemBinding settingsCallthroughNumber;

    @NonNull

    public final com.google.android.material.textfield.TextInputLayout settingsPasswordWrapper;

    @NonNull

    public final com.google.android.material.textfield.TextInputLayout settingsPortWrapper;

    @NonNull

    public final SettingsItemBinding settingsRingtone;

    @NonNull

    public final com.google.android.material.textfield.TextInputEditText settingsServerInput;

    @NonNull

    public final com.google.android.material.textfield.TextInputLayout settingsServerWrapper;

    @NonNull

    public final com.google.android.material.textfield.TextInputLayout settingsUsernameWrapper;

    @NonNull

    public final android.widget.TextView settingsVersionSubtitle;

    @NonNull

    public final android.widget.TextView settingsVersionTitle;

    @NonNull

    public final com.google.android.material.textfield.TextInputLayout settingsWebPortWrapper;

    @NonNull

    public final com.google.android.material.switchmaterial.SwitchMaterial switchIfmcAccpetCall;

    @NonNull

    public final com.google.android.material.switchmaterial.SwitchMaterial switchPushMode;

    @NonNull

    public final android.widget.TextView textView3;

    @NonNull

    public final android.widget.TextView textView4;

    @NonNull

    public final android.widget.TextView textView5;

    @NonNull

    public final android.view.View view10;

    @NonNull

    public final android.view.View view12;

    @NonNull

    public final android.view.View view13;

    @NonNull

    public final android.view.View view14;

    @NonNull

    public final android.view.View view15;

    @NonNull

    public final android.view.View view16;

    @NonNull

    public final android.view.View view17;

    @NonNull

    public final android.view.View view18;

    @NonNull

    public final android.view.View view19;

    @NonNull

    public final android.view.View view20;

    @NonNull

    public final android.view.View view5;

    @NonNull

    public final android.view.View view6;

    @NonNull

    public final android.widget.TextView whatsnew;

    @Bindable

    protected SettingsViewModel mViewModel;

    /**
     * _localFieldCount goes straight to ViewDataBinding and sets how many observable slots the
     * subclass can register. The caller passes the views by position, so swapping two arguments of
     * the same type would compile but store the wrong view in each field.
     */
    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount

        , android.widget.Button button

        , android.widget.Button button2

        , android.widget.TextView diagnosticsLabel

        , android.widget.TextView dialModeLabel

        , android.view.View divider

        , android.widget.TextView infoLabel

        , com.google.android.material.textfield.TextInputEditText inputPassword

        , com.google.android.material.textfield.TextInputEditText inputPort

        , com.google.android.material.textfield.TextInputEditText inputUsername

        , com.google.android.material.textfield.TextInputEditText inputWebPort

        , androidx.constraintlayout.widget.ConstraintLayout linearLayout

        , android.widget.TextView loginLabel

        , android.widget.TextView moreSettingsLabel

        , android.widget.TextView notificationLabel

        , android.widget.ProgressBar progressBar

        , SettingsItemBinding settingsCallbackNumber

        , SettingsItemBinding settingsCallingType

        , SettingsItemBinding settingsCallthroughNumber

        , com.google.android.material.textfield.TextInputLayout settingsPasswordWrapper

        , com.google.android.material.textfield.TextInputLayout settingsPortWrapper

        , SettingsItemBinding settingsRingtone

        , com.google.android.material.textfield.TextInputEditText settingsServerInput

        , com.google.android.material.textfield.TextInputLayout settingsServerWrapper

        , com.google.android.material.textfield.TextInputLayout settingsUsernameWrapper

        , android.widget.TextView settingsVersionSubtitle

        , android.widget.TextView settingsVersionTitle

        , com.google.android.material.textfield.TextInputLayout settingsWebPortWrapper

        , com.google.android.material.switchmaterial.SwitchMaterial switchIfmcAccpetCall

        , com.google.android.material.switchmaterial.SwitchMaterial switchPushMode

        , android.widget.TextView textView3

        , android.widget.TextView textView4

        , android.widget.TextView textView5

        , android.view.View view10

        , android.view.View view12

        , android.view.View view13

        , android.view.View view14

        , android.view.View view15

        , android.view.View view16

        , android.view.View view17

        , android.view.View view18

        , android.view.View view19

        , android.view.View view20

        , android.view.View view5

        , android.view.View view6

        , android.widget.TextView whatsnew

    ) {

        super(_bindingComponent, _root, _localFieldCount);

        this.button = button;

        this.button2 = button2;

        this.diagnosticsLabel = diagnosticsLabel;

        this.dialModeLabel = dialModeLabel;

        this.divider = divider;

        this.infoLabel = infoLabel;

        this.inputPassword = inputPassword;

        this.inputPort = inputPort;

        this.inputUsername = inputUsername;

        this.inputWebPort = inputWebPort;

        this.linearLayout = linearLayout;

        this.loginLabel = loginLabel;

        this.moreSettingsLabel = moreSettingsLabel;

        this.notificationLabel = notificationLabel;

        this.progressBar = progressBar;

        this.settingsCallbackNumber = settingsCallbackNumber;

        this.settingsCallingType = settingsCallingType;

        this.settingsCallthroughNumber = settingsCallthroughNumber;

        this.settingsPasswordWrapper = settingsPasswordWrapper;

        this.settingsPortWrapper = settingsPortWrapper;

        this.settingsRingtone = settingsRingtone;

        this.settingsServerInput = settingsServerInput;

        this.settingsServerWrapper = settingsServerWrapper;

        this.settingsUsernameWrapper = settingsUsernameWrapper;

        this.settingsVersionSubtitle = settingsVersionSubtitle;

        this.settingsVersionTitle = settingsVersionTitle;

        this.settingsWebPortWrapper = settingsWebPortWrapper;

        this.switchIfmcAccpetCall = switchIfmcAccpetCall;

        this.switchPushMode = switchPushMode;

        this.textView3 = textView3;

        this.textView4 = textView4;

        this.textView5 = textView5;

        this.view10 = view10;

        this.view12 = view12;

        this.view13 = view13;

        this.view14 = view14;

        this.view15 = view15;

        this.view16 = view16;

        this.view17 = view17;

        this.view18 = view18;

        this.view19 = view19;

        this.view20 = view20;

        this.view5 = view5;

        this.view6 = view6;

        this.whatsnew = whatsnew;

    }

    /**
     * The concrete binding decides how a new view model is stored and rebound.
     */
    public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

    /**
     * Returns whatever mViewModel holds, which is null if nothing has been set.
     */
    @Nullable

    public SettingsViewModel getViewModel() {

        return mViewModel;

    }

    /**
     * Uses the default component; root and attachToRoot act as in LayoutInflater.inflate, so with
     * attachToRoot false the root only supplies layout parameters.
     */
    @NonNull

    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());

    }

    @NonNull

    @Deprecated

    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {

        // inflateInternal inflates R.layout.fragment_settings and returns the binding built for
        // it, typed as this class.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);

    }

    /**
     * Inflates with no parent, so the caller must attach the returned root view itself.
     */
    @NonNull

    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, DataBindingUtil.getDefaultComponent());

    }

    @NonNull

    @Deprecated

    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {

        // A null parent and false attachToRoot mean nothing is added to any view hierarchy.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);

    }

    /**
     * Binds a view that is already inflated instead of inflating a new one.
     */
    @NonNull

    public static FragmentSettingsBinding bind(@NonNull View view) {

        return bind(view, DataBindingUtil.getDefaultComponent());

    }

    @NonNull

    @Deprecated

    public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {

        // The lookup uses the layout id; the cast assumes the view was inflated from
        // fragment_settings.
        return (FragmentSettingsBinding) bind(component, view, R.layout.fragment_settings);

    }

}
