/*
 * Gives the login screen typed access to its input fields and their TextInputLayout wrappers. It
 * also exposes the option toggles, the policy text, the progress bar and the login button, plus a
 * bindable LoginViewModel. A subclass passes every view into the constructor, which stores each
 * one in a final field, so the set of views is fixed for the binding's life. Callers inflate
 * through the overloads here, all of which reach inflateInternal or bind with fragment_login, and
 * then call setViewModel so the subclass can bind the model.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.bravaria.R;
import de.bravaria.ui.login.LoginViewModel;

/**
 * Binding for fragment_login: server, ports, user name and password fields with their wrappers,
 * the more-options toggle, the save-credentials switch and the login button, bound to a
 * LoginViewModel.
 */
public abstract class FragmentLoginBinding extends ViewDataBinding {
  /**
   * Each edit text pairs with the TextInputLayout field that follows it. The typed text lives in
   * the inner field, while hints and error text are shown through the wrapper.
   */
  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final TextInputLayout inputPasswordWrapper;

  @NonNull
  public final TextInputEditText inputPort;

  @NonNull
  public final TextInputLayout inputPortWrapper;

  @NonNull
  public final TextInputEditText inputServer;

  @NonNull
  public final TextInputLayout inputServerWrapper;

  @NonNull
  public final TextInputEditText inputUsername;

  @NonNull
  public final TextInputLayout inputUsernameWrapper;

  @NonNull
  public final TextInputEditText inputWebPort;

  @NonNull
  public final TextInputLayout inputWebPortWrapper;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ConstraintLayout logoLayout;

  @NonNull
  public final TextView moreOptions;

  @NonNull
  public final ImageButton moreOptionsButton;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout saveCredentialsContainer;

  @NonNull
  public final SwitchCompat saveCredentialsSwitch;

  /**
   * Null until setViewModel runs; getViewModel returns it unchanged.
   */
  @Bindable
  protected LoginViewModel mViewModel;

  /**
   * Five parameters share the type TextInputEditText and five share TextInputLayout. Swapping two
   * of them still compiles but stores the wrong view in a field, so the order must match the one
   * the subclass passes its views in.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText inputPassword, TextInputLayout inputPasswordWrapper,
      TextInputEditText inputPort, TextInputLayout inputPortWrapper, TextInputEditText inputServer,
      TextInputLayout inputServerWrapper, TextInputEditText inputUsername,
      TextInputLayout inputUsernameWrapper, TextInputEditText inputWebPort,
      TextInputLayout inputWebPortWrapper, Button loginButton, ConstraintLayout logoLayout,
      TextView moreOptions, ImageButton moreOptionsButton, TextView privacyPolicy,
      ProgressBar progressBar, RelativeLayout saveCredentialsContainer,
      SwitchCompat saveCredentialsSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputPassword = inputPassword;
    this.inputPasswordWrapper = inputPasswordWrapper;
    this.inputPort = inputPort;
    this.inputPortWrapper = inputPortWrapper;
    this.inputServer = inputServer;
    this.inputServerWrapper = inputServerWrapper;
    this.inputUsername = inputUsername;
    this.inputUsernameWrapper = inputUsernameWrapper;
    this.inputWebPort = inputWebPort;
    this.inputWebPortWrapper = inputWebPortWrapper;
    this.loginButton = loginButton;
    this.logoLayout = logoLayout;
    this.moreOptions = moreOptions;
    this.moreOptionsButton = moreOptionsButton;
    this.privacyPolicy = privacyPolicy;
    this.progressBar = progressBar;
    this.saveCredentialsContainer = saveCredentialsContainer;
    this.saveCredentialsSwitch = saveCredentialsSwitch;
  }

  /**
   * Implementations store the model and may request a rebind so bound views pick it up.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; root and attachToRoot keep their LayoutInflater meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to avoid resource name collisions.
   *
   * @deprecated use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching; the caller must add the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to avoid resource name collisions.
   *
   * @deprecated use
   * {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  public static FragmentLoginBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_login, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to avoid resource name collisions.
   *
   * @deprecated use
   * {@link #bind(View)}
   */
  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
