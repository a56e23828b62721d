/*
 * Typed view holder for the chat-status layout. It keeps final references to the presence-message
 * input with its container and label, the status label, and the nested StatusChatListBinding of
 * the included status list, plus a view-model slot. Static inflate overloads create
 * R.layout.fragment_chat_status and bind overloads attach to an existing view; both fall back to
 * DataBindingUtil's default component. The subclass supplies setViewModel.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.ui.chat.ChatStatusViewModel;

public abstract class FragmentChatStatusBinding extends ViewDataBinding {
  @NonNull
  public final EditText etPresenceMsg;

  @NonNull
  public final RelativeLayout rlPresenceMsg;

  /**
   * A child binding rather than a plain view: the list comes from an included layout, so its model
   * and rebinds are driven through this object.
   */
  @NonNull
  public final StatusChatListBinding rvChatStatus;

  @NonNull
  public final TextView tvPresenceMsg;

  @NonNull
  public final TextView tvStatusLabel;

  /**
   * Written by the subclass's setViewModel and read back by getViewModel; it is null until a model
   * is assigned.
   */
  @Bindable
  protected ChatStatusViewModel mViewModel;

  /**
   * Views arrive already located from the subclass's mapped array, so each reference is fixed for
   * the binding's lifetime.
   */
  protected FragmentChatStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etPresenceMsg, RelativeLayout rlPresenceMsg, StatusChatListBinding rvChatStatus,
      TextView tvPresenceMsg, TextView tvStatusLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPresenceMsg = etPresenceMsg;
    this.rlPresenceMsg = rlPresenceMsg;
    this.rvChatStatus = rvChatStatus;
    this.tvPresenceMsg = tvPresenceMsg;
    this.tvStatusLabel = tvStatusLabel;
  }

  public abstract void setViewModel(@Nullable ChatStatusViewModel viewModel);

  @Nullable
  public ChatStatusViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentChatStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChatStatusBinding>inflateInternal(inflater, R.layout.fragment_chat_status, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChatStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the root gets no parent layout params, and the caller must attach it.
    return ViewDataBinding.<FragmentChatStatusBinding>inflateInternal(inflater, R.layout.fragment_chat_status, null, false, component);
  }

  public static FragmentChatStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChatStatusBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for this layout id on a view that is already inflated, then casts it.
    return (FragmentChatStatusBinding)bind(component, view, R.layout.fragment_chat_status);
  }
}
