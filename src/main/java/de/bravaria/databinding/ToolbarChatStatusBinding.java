/*
 * Exposes the chat-status toolbar's add image, back image and title text of the
 * toolbar_chat_status layout, and holds the ChatStatusViewModel bound to them. Every inflate and
 * bind factory ends in ViewDataBinding.inflateInternal or bind against
 * R.layout.toolbar_chat_status, and the result is cast to this type. The view model is supplied
 * afterwards through the abstract setViewModel, which a subclass implements.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.ui.chat.ChatStatusViewModel;

public abstract class ToolbarChatStatusBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivChatStatusAdd;

  @NonNull
  public final ImageView ivChatStatusBack;

  @NonNull
  public final TextView tvToolbarLabel;

  /**
   * Written by the subclass's setViewModel and read by its binding pass and click handlers. It is
   * null until set.
   */
  @Bindable
  protected ChatStatusViewModel mViewModel;

  /**
   * The views are stored in the order given, so callers must pass add image, back image, then
   * label.
   */
  protected ToolbarChatStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivChatStatusAdd, ImageView ivChatStatusBack, TextView tvToolbarLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivChatStatusAdd = ivChatStatusAdd;
    this.ivChatStatusBack = ivChatStatusBack;
    this.tvToolbarLabel = tvToolbarLabel;
  }

  public abstract void setViewModel(@Nullable ChatStatusViewModel viewModel);

  @Nullable
  public ChatStatusViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ToolbarChatStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Equivalent to the four-argument form using DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarChatStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ToolbarChatStatusBinding>inflateInternal(inflater, R.layout.toolbar_chat_status, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarChatStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarChatStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must attach the returned root itself.
    return ViewDataBinding.<ToolbarChatStatusBinding>inflateInternal(inflater, R.layout.toolbar_chat_status, null, false, component);
  }

  public static ToolbarChatStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarChatStatusBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds for a view inflated from toolbar_chat_status.
    return (ToolbarChatStatusBinding)bind(component, view, R.layout.toolbar_chat_status);
  }
}
