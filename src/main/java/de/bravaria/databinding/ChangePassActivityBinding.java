/*
 * Declares the typed view holder for the change_pass_activity layout. Each view field references
 * one widget from that layout, and mViewModel holds the ChangePassViewModel those widgets are
 * bound to. The static inflate methods inflate the layout through ViewDataBinding, and the bind
 * methods wrap a view already built from it. The overloads without a component argument pass
 * DataBindingUtil's default component. The class is abstract with a protected constructor, so a
 * subclass supplies setViewModel and the binding work, and callers obtain instances through these
 * factories.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.bravaria.R;
import de.bravaria.ui.login.changepass.ChangePassViewModel;

public abstract class ChangePassActivityBinding extends ViewDataBinding {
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
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written only by the subclass's setViewModel, and getViewModel returns it as is, so it is null
   * until a view model has been set.
   */
  @Bindable
  protected ChangePassViewModel mViewModel;

  /**
   * The views arrive already located in the inflated hierarchy; _localFieldCount tells the base
   * class how many observable fields the subclass tracks.
   */
  protected ChangePassActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText inputNewPassword, TextInputLayout inputNewPasswordWrapper,
      EditText inputOldPassword, EditText inputVerifyPassword,
      TextInputLayout inputVerifyPasswordWrapper, ProgressBar progressBar, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputNewPassword = inputNewPassword;
    this.inputNewPasswordWrapper = inputNewPasswordWrapper;
    this.inputOldPassword = inputOldPassword;
    this.inputVerifyPassword = inputVerifyPassword;
    this.inputVerifyPasswordWrapper = inputVerifyPasswordWrapper;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable ChangePassViewModel viewModel);

  @Nullable
  public ChangePassViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ChangePassActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form but with the default component; with attachToRoot true, the
    // inflated hierarchy is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ChangePassActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChangePassActivityBinding>inflateInternal(inflater, R.layout.change_pass_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ChangePassActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ChangePassActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachToRoot, so the returned root view is detached and
    // takes no layout params from a parent.
    return ViewDataBinding.<ChangePassActivityBinding>inflateInternal(inflater, R.layout.change_pass_activity, null, false, component);
  }

  public static ChangePassActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ChangePassActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from change_pass_activity, which is the layout
    // id handed to the base bind.
    return (ChangePassActivityBinding)bind(component, view, R.layout.change_pass_activity);
  }
}
