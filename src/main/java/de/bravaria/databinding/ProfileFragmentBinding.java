/*
 * Declares the binding for the profile_fragment layout. It exposes that layout's views as public
 * final, non-null fields, holds a ProfileViewModel variable and offers static factories to inflate
 * the layout or bind an existing view of it. A subclass constructor hands the located views to the
 * protected constructor, which stores each in its field, and the subclass also implements
 * setViewModel. Convenience factories forward DataBindingUtil's default component to the
 * deprecated overloads, which give the layout id to ViewDataBinding.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.bravaria.R;
import de.bravaria.ui.profile.ProfileViewModel;

public abstract class ProfileFragmentBinding extends ViewDataBinding {
  /**
   * Each field is final and set once in the constructor, so it stays fixed for the binding's
   * lifetime.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Each TextInputEditText field has a TextInputLayout field named after it with a Wrapper suffix.
   * The one exception is inputLastname, which pairs with inputLastNameWrapper, whose
   * capitalisation differs.
   */
  @NonNull
  public final TextInputEditText inputEmail;

  @NonNull
  public final TextInputLayout inputEmailWrapper;

  @NonNull
  public final TextInputEditText inputFirstname;

  @NonNull
  public final TextInputLayout inputFirstnameWrapper;

  @NonNull
  public final TextInputLayout inputLastNameWrapper;

  @NonNull
  public final TextInputEditText inputLastname;

  @NonNull
  public final TextInputEditText inputLoginId;

  @NonNull
  public final TextInputLayout inputLoginIdWrapper;

  @NonNull
  public final TextInputEditText inputNewPassword;

  @NonNull
  public final TextInputLayout inputNewPasswordWrapper;

  @NonNull
  public final TextInputEditText inputOldPassword;

  @NonNull
  public final TextInputLayout inputOldPasswordWrapper;

  @NonNull
  public final TextInputEditText inputVerifyPassword;

  @NonNull
  public final TextInputLayout inputVerifyPasswordWrapper;

  @NonNull
  public final TextView passwordDivider;

  @NonNull
  public final FrameLayout profileImageWrapper;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleDivider;

  /**
   * Only a subclass's setViewModel writes this, and getViewModel returns it as is, possibly null.
   */
  @Bindable
  protected ProfileViewModel mViewModel;

  /**
   * The view arguments are assigned by parameter position, so a subclass must pass them in exactly
   * this order. Swapping two views of the same type would compile but bind the wrong widget.
   */
  protected ProfileFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinator, TextInputEditText inputEmail,
      TextInputLayout inputEmailWrapper, TextInputEditText inputFirstname,
      TextInputLayout inputFirstnameWrapper, TextInputLayout inputLastNameWrapper,
      TextInputEditText inputLastname, TextInputEditText inputLoginId,
      TextInputLayout inputLoginIdWrapper, TextInputEditText inputNewPassword,
      TextInputLayout inputNewPasswordWrapper, TextInputEditText inputOldPassword,
      TextInputLayout inputOldPasswordWrapper, TextInputEditText inputVerifyPassword,
      TextInputLayout inputVerifyPasswordWrapper, TextView passwordDivider,
      FrameLayout profileImageWrapper, ProgressBar progressBar, TextView titleDivider) {
    // _localFieldCount sets how many observable slots the base class keeps for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
    this.inputEmail = inputEmail;
    this.inputEmailWrapper = inputEmailWrapper;
    this.inputFirstname = inputFirstname;
    this.inputFirstnameWrapper = inputFirstnameWrapper;
    this.inputLastNameWrapper = inputLastNameWrapper;
    this.inputLastname = inputLastname;
    this.inputLoginId = inputLoginId;
    this.inputLoginIdWrapper = inputLoginIdWrapper;
    this.inputNewPassword = inputNewPassword;
    this.inputNewPasswordWrapper = inputNewPasswordWrapper;
    this.inputOldPassword = inputOldPassword;
    this.inputOldPasswordWrapper = inputOldPasswordWrapper;
    this.inputVerifyPassword = inputVerifyPassword;
    this.inputVerifyPasswordWrapper = inputVerifyPasswordWrapper;
    this.passwordDivider = passwordDivider;
    this.profileImageWrapper = profileImageWrapper;
    this.progressBar = progressBar;
    this.titleDivider = titleDivider;
  }

  public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

  @Nullable
  public ProfileViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true the inflated root is added to parent, and parent is also used for
    // the root's layout params.
    return ViewDataBinding.<ProfileFragmentBinding>inflateInternal(inflater, R.layout.profile_fragment, parent, attachToParent, component);
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the root is neither attached nor given parent-based layout params, so the
    // caller adds it to a view hierarchy.
    return ViewDataBinding.<ProfileFragmentBinding>inflateInternal(inflater, R.layout.profile_fragment, null, false, component);
  }

  public static ProfileFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProfileFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for view, and the result is cast
    // to this type.
    return (ProfileFragmentBinding)bind(component, view, R.layout.profile_fragment);
  }
}
