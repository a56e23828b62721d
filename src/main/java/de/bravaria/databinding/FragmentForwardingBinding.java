/*
 * Gives a fragment typed access to the forwarding layout's tab strip and pager, which share no
 * bindable variable. The inflate overloads differ only in parent, attach flag and component, and
 * all of them reach inflateInternal with fragment_forwarding. The bind overloads wrap a view
 * inflated from that layout. Nothing here connects the tabs to the pager, so the caller must do
 * that.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.bravaria.R;

/**
 * Binding for fragment_forwarding: the forwarding type tabs and their pager. No variables.
 */
public abstract class FragmentForwardingBinding extends ViewDataBinding {
  /**
   * Both view fields are final and set once by the constructor, from views the binding library
   * finds in the layout.
   */
  @NonNull
  public final TabLayout tlForwardTabs;

  @NonNull
  public final ViewPager vpForwardTypes;

  /**
   * _localFieldCount is the number of observables a subclass may register; it is passed straight
   * to ViewDataBinding.
   */
  protected FragmentForwardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tlForwardTabs, ViewPager vpForwardTypes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tlForwardTabs = tlForwardTabs;
    this.vpForwardTypes = vpForwardTypes;
  }

  @NonNull
  public static FragmentForwardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one.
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
  public static FragmentForwardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentForwardingBinding>inflateInternal(inflater, R.layout.fragment_forwarding, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentForwardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller places the returned root view.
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
  public static FragmentForwardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentForwardingBinding>inflateInternal(inflater, R.layout.fragment_forwarding, null, false, component);
  }

  public static FragmentForwardingBinding bind(@NonNull View view) {
    // The view must be a root inflated from fragment_forwarding; the cast in the two-argument form
    // assumes the returned binding has this type.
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
  public static FragmentForwardingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentForwardingBinding)bind(component, view, R.layout.fragment_forwarding);
  }
}
