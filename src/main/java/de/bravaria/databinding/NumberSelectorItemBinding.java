/*
 * Declares the binding type for the number_selector_item layout. It holds the
 * NumberSelectorItemViewModel and offers static methods that inflate the layout or bind an
 * inflated view. It exposes no view fields, and the subclass supplies setViewModel and keeps the
 * views current.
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
import de.bravaria.ui.numberselector.NumberSelectorItemViewModel;

public abstract class NumberSelectorItemBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setViewModel and read back with getViewModel.
   */
  @Bindable
  protected NumberSelectorItemViewModel mViewModel;

  /**
   * Passes the count of observable slots straight through; the subclass passes 0.
   */
  protected NumberSelectorItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable NumberSelectorItemViewModel viewModel);

  @Nullable
  public NumberSelectorItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static NumberSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. With attachToRoot true, the new root view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NumberSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NumberSelectorItemBinding>inflateInternal(inflater, R.layout.number_selector_item, root, attachToRoot, component);
  }

  @NonNull
  public static NumberSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NumberSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves the view unattached, so the caller adds getRoot() to a
    // container itself.
    return ViewDataBinding.<NumberSelectorItemBinding>inflateInternal(inflater, R.layout.number_selector_item, null, false, component);
  }

  public static NumberSelectorItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NumberSelectorItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from number_selector_item and casts the result to this type.
    return (NumberSelectorItemBinding)bind(component, view, R.layout.number_selector_item);
  }
}
