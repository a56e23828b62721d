/*
 * Gives typed access to the custom_alert_button layout through a Button field and an ImageView
 * field. Inflation goes through ViewDataBinding.inflateInternal with that layout id. Binding an
 * existing view goes through the mapper lookup. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.jalnotia.genericalertdialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CustomAlertButtonBinding extends ViewDataBinding {
  public final Button alertButton;

  public final ImageView alertButtonImage;

  /**
   * Stores the two child views that the subclass takes from the mapped view array.
   * _localFieldCount is passed up to ViewDataBinding as the number of observed fields.
   */
  protected CustomAlertButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button alertButton, ImageView alertButtonImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertButton = alertButton;
    this.alertButtonImage = alertButtonImage;
  }

  @NonNull
  public static CustomAlertButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomAlertButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root. root may be null, and then
    // no parent layout parameters apply.
    return ViewDataBinding.<CustomAlertButtonBinding>inflateInternal(inflater, com.jalnotia.genericalertdialog.R.layout.custom_alert_button, root, attachToRoot, component);
  }

  @NonNull
  public static CustomAlertButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomAlertButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomAlertButtonBinding>inflateInternal(inflater, com.jalnotia.genericalertdialog.R.layout.custom_alert_button, null, false, component);
  }

  public static CustomAlertButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomAlertButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper throws if view is untagged or tagged for another layout, so pass only the root of
    // a custom_alert_button layout.
    return (CustomAlertButtonBinding)bind(component, view, com.jalnotia.genericalertdialog.R.layout.custom_alert_button);
  }
}
