/*
 * Wraps the material_check_box layout in a typed object that exposes its one CheckBox. Callers
 * either inflate the layout fresh or bind a view that is already inflated. The non-deprecated
 * inflate and bind overloads pass DataBindingUtil's default component to their deprecated twins.
 * Those twins hand the layout id to ViewDataBinding's internal inflate or bind. The concrete
 * subclass wires the checkbox field through the protected constructor.
 */
package com.jalnotia.genericalertdialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnotia.genericalertdialog.R;

public abstract class MaterialCheckBoxBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  /**
   * The local field count goes straight to ViewDataBinding; the subclass passes 0 because it
   * observes nothing.
   */
  protected MaterialCheckBoxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
  }

  @NonNull
  public static MaterialCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MaterialCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root is passed to the inflater, so its layout params apply; the view is only added to
    // root when attachToRoot is true.
    return ViewDataBinding.<MaterialCheckBoxBinding>inflateInternal(inflater, R.layout.material_check_box, root, attachToRoot, component);
  }

  @NonNull
  public static MaterialCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MaterialCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container itself.
    return ViewDataBinding.<MaterialCheckBoxBinding>inflateInternal(inflater, R.layout.material_check_box, null, false, component);
  }

  public static MaterialCheckBoxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MaterialCheckBoxBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the framework choose the binding class for the view; the result is cast
    // to this type.
    return (MaterialCheckBoxBinding)bind(component, view, R.layout.material_check_box);
  }
}
