/*
 * Holds the views of one phone row together with the item they show, and creates that holder
 * either by inflating the row layout or by attaching to a view that already exists. The inflate
 * and bind overloads without a component pass DataBindingUtil's default component on to the
 * overloads that take one. Those overloads hand the layout id to ViewDataBinding, which returns a
 * concrete subclass. That subclass implements setItem, while getItem only reads back mItem.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.shared.api.ifmc.model.IfmcPhoneContainer;

/**
 * Binding for ifmc_phone_item, one row of the iFMC list: the phone number, the active switch and
 * the delete button, bound to an IfmcPhoneContainer.
 */
public abstract class IfmcPhoneItemBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and never changes, so a reference taken
   * from it stays valid for the life of the binding.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final SwitchCompat scIfmc;

  @NonNull
  public final TextView tvPhone;

  @Bindable
  protected IfmcPhoneContainer mItem;

  /**
   * The views are passed in already looked up from _root; _localFieldCount goes unchanged to
   * ViewDataBinding, which uses it to size the tracking of observed fields.
   */
  protected IfmcPhoneItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ImageView ivDelete, SwitchCompat scIfmc, TextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.ivDelete = ivDelete;
    this.scIfmc = scIfmc;
    this.tvPhone = tvPhone;
  }

  /**
   * Abstract, so only the subclass returned by inflate or bind defines what storing an item does;
   * the annotation allows null.
   */
  public abstract void setItem(@Nullable IfmcPhoneContainer item);

  @Nullable
  public IfmcPhoneContainer getItem() {
    // Returns whatever mItem holds and does no lookup, so it is null before any item has been
    // stored.
    return mItem;
  }

  @NonNull
  public static IfmcPhoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that callers need not pass one.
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
  public static IfmcPhoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters and may be null.
    return ViewDataBinding.<IfmcPhoneItemBinding>inflateInternal(inflater, R.layout.ifmc_phone_item, root, attachToRoot, component);
  }

  @NonNull
  public static IfmcPhoneItemBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static IfmcPhoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the row is created detached and without layout parameters
    // from a parent.
    return ViewDataBinding.<IfmcPhoneItemBinding>inflateInternal(inflater, R.layout.ifmc_phone_item, null, false, component);
  }

  public static IfmcPhoneItemBinding bind(@NonNull View view) {
    // Attaches to an already inflated row rather than creating a new one, again with the default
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
  public static IfmcPhoneItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view is the root of an ifmc_phone_item layout.
    return (IfmcPhoneItemBinding)bind(component, view, R.layout.ifmc_phone_item);
  }
}
