/*
 * Declares the view references and the item model slot for the detail_blf_contact_header layout,
 * plus the static inflate and bind helpers; a subclass supplies setItemViewModel and the binding
 * logic. Overloads that take no component pass DataBindingUtil's default component to the
 * overloads that take one.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.contacts.models.FunctionKeyDetailItemModel;
import de.bravaria.utils.customViews.CustomTextView;

public abstract class DetailBlfContactHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDetailAura;

  @NonNull
  public final ImageView ivDetailChatStatus;

  @NonNull
  public final CustomTextView tvStartChat;

  @NonNull
  public final CustomTextView tvUserName;

  @NonNull
  public final View view;

  @Bindable
  protected FunctionKeyDetailItemModel mItemViewModel;

  /**
   * The five view arguments are stored once here as final fields, so they keep pointing at the
   * views of the layout inflated for this binding.
   */
  protected DetailBlfContactHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivDetailAura, ImageView ivDetailChatStatus,
      CustomTextView tvStartChat, CustomTextView tvUserName, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDetailAura = ivDetailAura;
    this.ivDetailChatStatus = ivDetailChatStatus;
    this.tvStartChat = tvStartChat;
    this.tvUserName = tvUserName;
    this.view = view;
  }

  public abstract void setItemViewModel(@Nullable FunctionKeyDetailItemModel itemViewModel);

  @Nullable
  public FunctionKeyDetailItemModel getItemViewModel() {
    return mItemViewModel;
  }

  @NonNull
  public static DetailBlfContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailBlfContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DetailBlfContactHeaderBinding>inflateInternal(inflater, R.layout.detail_blf_contact_header, root, attachToRoot, component);
  }

  @NonNull
  public static DetailBlfContactHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailBlfContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false gives a detached root view with no layout params from a
    // parent.
    return ViewDataBinding.<DetailBlfContactHeaderBinding>inflateInternal(inflater, R.layout.detail_blf_contact_header, null, false, component);
  }

  public static DetailBlfContactHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DetailBlfContactHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding found for detail_blf_contact_header on the given view is cast to this type.
    return (DetailBlfContactHeaderBinding)bind(component, view, R.layout.detail_blf_contact_header);
  }
}
