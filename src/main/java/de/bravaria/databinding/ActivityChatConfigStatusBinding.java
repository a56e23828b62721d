/*
 * Typed access to the two views of the chat status configuration layout. There are no binding
 * variables, so there is no view model setter. The static inflate and bind overloads are the only
 * ways in. Each ends in the data binding library with activity_chat_config_status, which creates
 * the concrete binding and hands these views to the constructor.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;

/**
 * Binding for activity_chat_config_status: the coordinator and the container that hosts the chat
 * status fragment. No variables.
 */
public abstract class ActivityChatConfigStatusBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout fragmentContainer;

  protected ActivityChatConfigStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CoordinatorLayout coordinator, FrameLayout fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public static ActivityChatConfigStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated root to root; false only uses root for its layout
    // params.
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
  public static ActivityChatConfigStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout through the data binding library, which returns the concrete binding.
    return ViewDataBinding.<ActivityChatConfigStatusBinding>inflateInternal(inflater, R.layout.activity_chat_config_status, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChatConfigStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes go unresolved and nothing is attached.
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
  public static ActivityChatConfigStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityChatConfigStatusBinding>inflateInternal(inflater, R.layout.activity_chat_config_status, null, false, component);
  }

  /**
   * For a view that is already the root of an inflated activity_chat_config_status layout.
   */
  public static ActivityChatConfigStatusBinding bind(@NonNull View view) {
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
  public static ActivityChatConfigStatusBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the concrete binding class the result is cast to.
    return (ActivityChatConfigStatusBinding)bind(component, view, R.layout.activity_chat_config_status);
  }
}
