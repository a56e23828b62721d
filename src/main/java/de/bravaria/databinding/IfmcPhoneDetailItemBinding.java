/*
 * Gives typed access to the ifmc_phone_detail_item layout: the TextView found by id and the
 * IfmcPhone item field. The factories without a component fill in DataBindingUtil's default
 * component and delegate to the deprecated overloads. Those overloads inflate or bind with this
 * layout id through ViewDataBinding. The subclass implements setItem, which registers the item for
 * change notifications and schedules a rebind.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.shared.api.ifmc.model.IfmcPhone;

/**
 * Binding for ifmc_phone_detail_item, the head row of the iFMC detail list: the phone number, the
 * call delay and the confirm switch, bound to an IfmcPhone.
 */
public abstract class IfmcPhoneDetailItemBinding extends ViewDataBinding {
  /**
   * The only view exposed here; the number field and the switch stay private to the subclass.
   */
  @NonNull
  public final TextView textViewIfmc;

  /**
   * Written by the subclass's setItem after it registers the item. The write-back listeners read
   * it when the user edits.
   */
  @Bindable
  protected IfmcPhone mItem;

  protected IfmcPhoneDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textViewIfmc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewIfmc = textViewIfmc;
  }

  /**
   * Abstract so the subclass can register the new item for change events before storing it.
   */
  public abstract void setItem(@Nullable IfmcPhone item);

  @Nullable
  public IfmcPhone getItem() {
    return mItem;
  }

  @NonNull
  public static IfmcPhoneDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the view stays unattached, and root only supplies layout parameters.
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
  public static IfmcPhoneDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IfmcPhoneDetailItemBinding>inflateInternal(inflater, R.layout.ifmc_phone_detail_item, root, attachToRoot, component);
  }

  @NonNull
  public static IfmcPhoneDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static IfmcPhoneDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters until it is placed.
    return ViewDataBinding.<IfmcPhoneDetailItemBinding>inflateInternal(inflater, R.layout.ifmc_phone_detail_item, null, false, component);
  }

  public static IfmcPhoneDetailItemBinding bind(@NonNull View view) {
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
  public static IfmcPhoneDetailItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a view already inflated from ifmc_phone_detail_item instead of inflating a new one.
    return (IfmcPhoneDetailItemBinding)bind(component, view, R.layout.ifmc_phone_detail_item);
  }
}
