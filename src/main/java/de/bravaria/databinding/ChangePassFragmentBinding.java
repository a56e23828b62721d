/*
 * Declares the typed view handles and the view model slot that a concrete binding for
 * change_pass_fragment fills in. Callers obtain it through the static inflate and bind factories:
 * the short overloads add DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * ones, which end in the base class's inflateInternal or bind with this layout id. getViewModel
 * returns whatever mViewModel holds.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.bravaria.R;
import de.bravaria.ui.login.changepass.ChangePassViewModel;

/**
 * Binding for change_pass_fragment: the old, new and repeated password fields with their
 * wrappers, and the progress bar, bound to a ChangePassViewModel.
 */
public abstract class ChangePassFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText inputNewPassword;

  @NonNull
  public final TextInputLayout inputNewPasswordWrapper;

  @NonNull
  public final TextInputEditText inputOldPassword;

  @NonNull
  public final TextInputEditText inputVerifyPassword;

  @NonNull
  public final TextInputLayout inputVerifyPasswordWrapper;

  @NonNull
  public final ProgressBar progressBar;

  @Bindable
  protected ChangePassViewModel mViewModel;

  /**
   * The views come already cast from the mapped slot array and are only stored; _localFieldCount
   * tells the base class how many observable fields the implementation watches.
   */
  protected ChangePassFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText inputNewPassword, TextInputLayout inputNewPasswordWrapper,
      TextInputEditText inputOldPassword, TextInputEditText inputVerifyPassword,
      TextInputLayout inputVerifyPasswordWrapper, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputNewPassword = inputNewPassword;
    this.inputNewPasswordWrapper = inputNewPasswordWrapper;
    this.inputOldPassword = inputOldPassword;
    this.inputVerifyPassword = inputVerifyPassword;
    this.inputVerifyPasswordWrapper = inputVerifyPasswordWrapper;
    this.progressBar = progressBar;
  }

  public abstract void setViewModel(@Nullable ChangePassViewModel viewModel);

  @Nullable
  public ChangePassViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with a null root the layout
   * parameters declared on the layout's root are ignored.
   */
  @NonNull
  public static ChangePassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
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
  public static ChangePassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument only fixes the returned type; the binding object itself is created by the
    // library from the layout id.
    return ViewDataBinding.<ChangePassFragmentBinding>inflateInternal(inflater, R.layout.change_pass_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ChangePassFragmentBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ChangePassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller decides where the returned root goes.
    return ViewDataBinding.<ChangePassFragmentBinding>inflateInternal(inflater, R.layout.change_pass_fragment, null, false, component);
  }

  public static ChangePassFragmentBinding bind(@NonNull View view) {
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
  public static ChangePassFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind creates the binding for this layout id over a view that is already inflated;
    // the cast relies on that layout id mapping to this class.
    return (ChangePassFragmentBinding)bind(component, view, R.layout.change_pass_fragment);
  }
}
