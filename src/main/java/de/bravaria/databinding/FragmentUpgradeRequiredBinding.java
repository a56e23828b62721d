/*
 * Gives typed access to the fragment_upgrade_required layout and holds the view model for it. Each
 * public factory without a component argument fills in DataBindingUtil's default component and
 * hands off to the deprecated overload. That overload asks ViewDataBinding to inflate or bind with
 * this layout id. The abstract setViewModel leaves it to the subclass whether a new view model
 * marks anything for rebinding.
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
import de.bravaria.ui.conferences.UpgradeRequiredViewModel;

/**
 * Binding for fragment_upgrade_required, the notice shown for servers without conferences.
 */
public abstract class FragmentUpgradeRequiredBinding extends ViewDataBinding {
  /**
   * Written only by the subclass's setViewModel; it is null until a view model is set, and
   * getViewModel returns it unchanged.
   */
  @Bindable
  protected UpgradeRequiredViewModel mViewModel;

  /**
   * The subclass passes 0 for _localFieldCount because it listens to no observable objects.
   */
  protected FragmentUpgradeRequiredBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable UpgradeRequiredViewModel viewModel);

  @Nullable
  public UpgradeRequiredViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentUpgradeRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is left
    // for the caller to add.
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
  public static FragmentUpgradeRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUpgradeRequiredBinding>inflateInternal(inflater, R.layout.fragment_upgrade_required, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUpgradeRequiredBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentUpgradeRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters until the caller places it.
    return ViewDataBinding.<FragmentUpgradeRequiredBinding>inflateInternal(inflater, R.layout.fragment_upgrade_required, null, false, component);
  }

  public static FragmentUpgradeRequiredBinding bind(@NonNull View view) {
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
  public static FragmentUpgradeRequiredBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_upgrade_required; the binding is looked up or created
    // for that view instead of inflating again.
    return (FragmentUpgradeRequiredBinding)bind(component, view, R.layout.fragment_upgrade_required);
  }
}
