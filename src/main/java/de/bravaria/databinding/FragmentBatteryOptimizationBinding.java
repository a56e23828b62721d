/*
 * Typed view holder for the battery-optimization layout. It keeps final references to the disable
 * button and the info text, plus a view-model slot that getViewModel reads and a subclass's
 * setViewModel writes. Static factories either inflate R.layout.fragment_battery_optimization or
 * attach to a view that is already inflated. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that one layout id, and uses
 * DataBindingUtil's default component when the caller passes none.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.ui.batteryoptimization.BatteryOptimizationViewModel;

public abstract class FragmentBatteryOptimizationBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDisableBattOpt;

  @NonNull
  public final TextView tvInfo;

  @Bindable
  protected BatteryOptimizationViewModel mViewModel;

  /**
   * Receives views the subclass has already located, so each reference is set once here and never
   * changes. _localFieldCount tells the base class how many observables the subclass may track.
   */
  protected FragmentBatteryOptimizationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnDisableBattOpt, TextView tvInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDisableBattOpt = btnDisableBattOpt;
    this.tvInfo = tvInfo;
  }

  /**
   * Implementations store the value in mViewModel, which getViewModel then returns unchanged.
   */
  public abstract void setViewModel(@Nullable BatteryOptimizationViewModel viewModel);

  @Nullable
  public BatteryOptimizationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentBatteryOptimizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBatteryOptimizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBatteryOptimizationBinding>inflateInternal(inflater, R.layout.fragment_battery_optimization, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBatteryOptimizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBatteryOptimizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the root gets no parent layout params and is returned
    // detached for the caller to add.
    return ViewDataBinding.<FragmentBatteryOptimizationBinding>inflateInternal(inflater, R.layout.fragment_battery_optimization, null, false, component);
  }

  public static FragmentBatteryOptimizationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBatteryOptimizationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding registered for this layout id on an existing view and casts it to this
    // type.
    return (FragmentBatteryOptimizationBinding)bind(component, view, R.layout.fragment_battery_optimization);
  }
}
