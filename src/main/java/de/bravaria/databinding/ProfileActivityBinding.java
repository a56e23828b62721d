/*
 * Declares the typed handle for the profile_activity layout: a public final field for each exposed
 * view, a protected view-model slot marked @Bindable, and static factories. The inflate overloads
 * without a component fetch DataBindingUtil's default component and delegate to the deprecated
 * overloads. Those inflate R.layout.profile_activity through ViewDataBinding.inflateInternal. bind
 * does the same for a view that is already inflated. The concrete subclass fills the view fields
 * through the constructor and supplies setViewModel, so callers inflate or bind first and then
 * hand over the view model.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;
import de.bravaria.R;
import de.bravaria.ui.profile.ProfileViewModel;

public abstract class ProfileActivityBinding extends ViewDataBinding {
  @NonNull
  public final View containerCallState;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final TextInputLayout inputEmailWrapper;

  @NonNull
  public final EditText inputFirstname;

  @NonNull
  public final TextInputLayout inputFirstnameWrapper;

  @NonNull
  public final EditText inputLastname;

  @NonNull
  public final EditText inputLoginId;

  @NonNull
  public final EditText inputNewPassword;

  @NonNull
  public final TextInputLayout inputNewPasswordWrapper;

  @NonNull
  public final EditText inputOldPassword;

  @NonNull
  public final EditText inputVerifyPassword;

  @NonNull
  public final TextInputLayout inputVerifyPasswordWrapper;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final FrameLayout profileImageWrapper;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * setViewModel in the subclass assigns this slot and getViewModel reads it; before that call it
   * is null.
   */
  @Bindable
  protected ProfileViewModel mViewModel;

  /**
   * Takes the views the subclass has already located and stores each in its final field;
   * _localFieldCount tells ViewDataBinding how many observed slots to track.
   */
  protected ProfileActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View containerCallState, CoordinatorLayout coordinator, EditText inputEmail,
      TextInputLayout inputEmailWrapper, EditText inputFirstname,
      TextInputLayout inputFirstnameWrapper, EditText inputLastname, EditText inputLoginId,
      EditText inputNewPassword, TextInputLayout inputNewPasswordWrapper, EditText inputOldPassword,
      EditText inputVerifyPassword, TextInputLayout inputVerifyPasswordWrapper,
      CircleImageView profileImage, FrameLayout profileImageWrapper, ProgressBar progressBar,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerCallState = containerCallState;
    this.coordinator = coordinator;
    this.inputEmail = inputEmail;
    this.inputEmailWrapper = inputEmailWrapper;
    this.inputFirstname = inputFirstname;
    this.inputFirstnameWrapper = inputFirstnameWrapper;
    this.inputLastname = inputLastname;
    this.inputLoginId = inputLoginId;
    this.inputNewPassword = inputNewPassword;
    this.inputNewPasswordWrapper = inputNewPasswordWrapper;
    this.inputOldPassword = inputOldPassword;
    this.inputVerifyPassword = inputVerifyPassword;
    this.inputVerifyPasswordWrapper = inputVerifyPasswordWrapper;
    this.profileImage = profileImage;
    this.profileImageWrapper = profileImageWrapper;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  /**
   * The subclass implements this by storing the model, marking the bindings dirty and scheduling a
   * rebind. Passing null makes the next pass install the text watchers and long-click handler with
   * null callbacks.
   */
  public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

  @Nullable
  public ProfileViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component held by DataBindingUtil, so this behaves like the four-argument
   * overload called with that default.
   */
  @NonNull
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal always inflates the fixed profile_activity layout and returns the binding
    // created for it; the type argument only fixes the return type.
    return ViewDataBinding.<ProfileActivityBinding>inflateInternal(inflater, R.layout.profile_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and no attachment, so the root element's
    // layout parameters from a parent are not applied.
    return ViewDataBinding.<ProfileActivityBinding>inflateInternal(inflater, R.layout.profile_activity, null, false, component);
  }

  @NonNull
  public static ProfileActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for view as the profile_activity layout; the cast narrows
    // its result to this type.
    return (ProfileActivityBinding)bind(component, view, R.layout.profile_activity);
  }
}
