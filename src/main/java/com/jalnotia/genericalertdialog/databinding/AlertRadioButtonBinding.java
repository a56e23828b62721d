/*
 * Gives typed access to the alert_radio_button layout, whose one exposed view is a RadioButton.
 * Each inflate overload ends in ViewDataBinding.inflateInternal with that layout id. The bind
 * overloads cast the binding that the mapper finds for an existing view. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent().
 */
package com.jalnotia.genericalertdialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class AlertRadioButtonBinding extends ViewDataBinding {
  public final RadioButton radioButton;

  protected AlertRadioButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton radioButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton = radioButton;
  }

  @NonNull
  public static AlertRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<AlertRadioButtonBinding>inflateInternal(inflater, com.jalnotia.genericalertdialog.R.layout.alert_radio_button, root, attachToRoot, component);
  }

  @NonNull
  public static AlertRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached and gets no parent layout
    // parameters.
    return ViewDataBinding.<AlertRadioButtonBinding>inflateInternal(inflater, com.jalnotia.genericalertdialog.R.layout.alert_radio_button, null, false, component);
  }

  public static AlertRadioButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlertRadioButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an alert_radio_button layout. The mapper throws if the
    // view has no tag or its tag names a different layout.
    return (AlertRadioButtonBinding)bind(component, view, com.jalnotia.genericalertdialog.R.layout.alert_radio_button);
  }
}
