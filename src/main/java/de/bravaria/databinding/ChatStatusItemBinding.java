/*
 * Declares the view references and view model slot for the chat_status_item layout, plus the
 * static helpers that inflate it or attach to an already inflated view. A subclass supplies
 * setViewModel and the binding logic. The inflate and bind overloads that take no component pass
 * DataBindingUtil's default component to the overloads that take one.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.ui.chat.ChatStatusItemViewModel;
import de.bravaria.utils.customViews.CustomTextView;

public abstract class ChatStatusItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivChatStatusIcon;

  @NonNull
  public final ImageView ivChecked;

  @NonNull
  public final ImageView ivCheckedForNewStatus;

  @NonNull
  public final ImageView ivStatusRemove;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final CustomTextView tvLabel;

  @Bindable
  protected ChatStatusItemViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the view arguments
   * come from the bindings array built in the subclass constructor and are stored once as final
   * fields.
   */
  protected ChatStatusItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivChatStatusIcon, ImageView ivChecked, ImageView ivCheckedForNewStatus,
      ImageView ivStatusRemove, RelativeLayout rlContainer, CustomTextView tvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivChatStatusIcon = ivChatStatusIcon;
    this.ivChecked = ivChecked;
    this.ivCheckedForNewStatus = ivCheckedForNewStatus;
    this.ivStatusRemove = ivStatusRemove;
    this.rlContainer = rlContainer;
    this.tvLabel = tvLabel;
  }

  public abstract void setViewModel(@Nullable ChatStatusItemViewModel viewModel);

  @Nullable
  public ChatStatusItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ChatStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChatStatusItemBinding>inflateInternal(inflater, R.layout.chat_status_item, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view is detached and takes no layout params from a
   * container.
   */
  @NonNull
  public static ChatStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChatStatusItemBinding>inflateInternal(inflater, R.layout.chat_status_item, null, false, component);
  }

  public static ChatStatusItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatStatusItemBinding bind(@NonNull View view, @Nullable Object component) {
    // bind looks up the binding for chat_status_item on the given view, and the result is cast to
    // this type.
    return (ChatStatusItemBinding)bind(component, view, R.layout.chat_status_item);
  }
}
