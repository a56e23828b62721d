/*
 * Holds the typed handles for the chat screen's window, message list, input field and send button
 * plus a view model slot, filled by a concrete binding for chat_fragment. The static factories
 * either inflate that layout or bind an existing view of it; every path passes a component to the
 * library, the default one when the caller gives none.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.R;
import de.bravaria.ui.chat.ChatViewModel;

/**
 * Binding for chat_fragment: the message list, the input row with its text field and send
 * button. The ChatViewModel variable is held but read by no view.
 */
public abstract class ChatFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout chatWindow;

  @NonNull
  public final EditText etChatMessage;

  @NonNull
  public final ImageButton ivSendChatMessage;

  @NonNull
  public final RelativeLayout llChatMessageHolder;

  /**
   * This class sets no adapter on the list; a RecyclerView shows no items until its user supplies
   * one.
   */
  @NonNull
  public final RecyclerView rvChatList;

  /**
   * Null until an implementation's setViewModel stores a value; getViewModel returns it unchanged.
   */
  @Bindable
  protected ChatViewModel mViewModel;

  /**
   * Arguments are stored in the order given; the implementation must pass the views in this same
   * order, since two handles share the RelativeLayout type and a swap would still compile.
   */
  protected ChatFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout chatWindow, EditText etChatMessage, ImageButton ivSendChatMessage,
      RelativeLayout llChatMessageHolder, RecyclerView rvChatList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatWindow = chatWindow;
    this.etChatMessage = etChatMessage;
    this.ivSendChatMessage = ivSendChatMessage;
    this.llChatMessageHolder = llChatMessageHolder;
    this.rvChatList = rvChatList;
  }

  public abstract void setViewModel(@Nullable ChatViewModel viewModel);

  @Nullable
  public ChatViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so both overloads inflate through the same path.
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
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates chat_fragment under root when attachToRoot is true and returns the
    // binding the library created for it.
    return ViewDataBinding.<ChatFragmentBinding>inflateInternal(inflater, R.layout.chat_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so layout parameters declared on the XML root are ignored until
    // the view is added somewhere.
    return ViewDataBinding.<ChatFragmentBinding>inflateInternal(inflater, R.layout.chat_fragment, null, false, component);
  }

  public static ChatFragmentBinding bind(@NonNull View view) {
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
  public static ChatFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that already holds this layout instead of inflating a new one.
    return (ChatFragmentBinding)bind(component, view, R.layout.chat_fragment);
  }
}
