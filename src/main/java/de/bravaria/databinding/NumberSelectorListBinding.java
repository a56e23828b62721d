/*
 * Declares the binding type for the number_selector_list layout. It holds the
 * NumberSelectorListItemViewModel variable and offers static factories that either inflate that
 * layout or bind an existing view of it. Each convenience overload forwards DataBindingUtil's
 * default component to a deprecated overload, which hands the layout id to ViewDataBinding. The
 * concrete subclass supplies setViewModel and the view wiring.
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
import de.bravaria.ui.numberselector.NumberSelectorListItemViewModel;

public abstract class NumberSelectorListBinding extends ViewDataBinding {
  /**
   * Written only by the subclass's setViewModel, and getViewModel returns it unchanged, so it
   * stays null until a model is set.
   */
  @Bindable
  protected NumberSelectorListItemViewModel mViewModel;

  protected NumberSelectorListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable NumberSelectorListItemViewModel viewModel);

  @Nullable
  public NumberSelectorListItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static NumberSelectorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NumberSelectorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Passing parent lets the inflater use its layout params, and with attachToParent true the new
    // root is also added to it.
    return ViewDataBinding.<NumberSelectorListBinding>inflateInternal(inflater, R.layout.number_selector_list, parent, attachToParent, component);
  }

  @NonNull
  public static NumberSelectorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NumberSelectorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout params are not resolved against one and the root is
    // left unattached.
    return ViewDataBinding.<NumberSelectorListBinding>inflateInternal(inflater, R.layout.number_selector_list, null, false, component);
  }

  public static NumberSelectorListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NumberSelectorListBinding bind(@NonNull View view, @Nullable Object component) {
    return (NumberSelectorListBinding)bind(component, view, R.layout.number_selector_list);
  }
}
