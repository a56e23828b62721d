/*
 * Provides the binding type for the permission request backdrop. It exposes no views, only a
 * bindable RequestPermissionViewModel. Fragments inflate it through the overloads here, all of
 * which end in inflateInternal or bind with fragment_transparent_background, and then hand the
 * model to setViewModel. getViewModel returns the stored reference.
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
import de.bravaria.core.permission.RequestPermissionViewModel;

/**
 * Binding for fragment_transparent_background, the empty layout behind a permission request.
 */
public abstract class FragmentTransparentBackgroundBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setViewModel; it stays null until then.
   */
  @Bindable
  protected RequestPermissionViewModel mViewModel;

  /**
   * Only the local field count is passed, because no view of this layout gets a field.
   */
  protected FragmentTransparentBackgroundBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations decide whether storing a new model also schedules a rebind.
   */
  public abstract void setViewModel(@Nullable RequestPermissionViewModel viewModel);

  @Nullable
  public RequestPermissionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTransparentBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; root and attachToRoot behave as in LayoutInflater.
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
  public static FragmentTransparentBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTransparentBackgroundBinding>inflateInternal(inflater, R.layout.fragment_transparent_background, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTransparentBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and unattached, so the caller places the root view.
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
  public static FragmentTransparentBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTransparentBackgroundBinding>inflateInternal(inflater, R.layout.fragment_transparent_background, null, false, component);
  }

  public static FragmentTransparentBackgroundBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_transparent_background, using the default
    // component.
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
  public static FragmentTransparentBackgroundBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTransparentBackgroundBinding)bind(component, view, R.layout.fragment_transparent_background);
  }
}
