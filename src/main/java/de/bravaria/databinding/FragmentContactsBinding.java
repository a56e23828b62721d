/*
 * Gives typed access to the tab strip and pager of the fragment_contacts layout, and creates the
 * binding either by inflating that layout or by attaching to a view that was already inflated from
 * it. Each overload without a component argument passes DataBindingUtil's default component to its
 * deprecated twin. That twin gives the layout id to ViewDataBinding, which returns the concrete
 * subclass holding the located views. The view model lives in mViewModel: only a subclass's
 * setViewModel writes it, and getViewModel reads it back.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.bravaria.R;
import de.bravaria.contacts.ContactsViewModel;

/**
 * Binding for fragment_contacts: the contact source tabs and their pager.
 */
public abstract class FragmentContactsBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, so the same TabLayout instance stays for the binding's
   * life.
   */
  @NonNull
  public final TabLayout tlContactsTabs;

  @NonNull
  public final ViewPager vpContactsViewPager;

  @Bindable
  protected ContactsViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass watches, and it is passed
   * straight to ViewDataBinding.
   */
  protected FragmentContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tlContactsTabs, ViewPager vpContactsViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tlContactsTabs = tlContactsTabs;
    this.vpContactsViewPager = vpContactsViewPager;
  }

  /**
   * Subclasses decide whether storing a new view model also schedules a rebind.
   */
  public abstract void setViewModel(@Nullable ContactsViewModel viewModel);

  @Nullable
  public ContactsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root supplies the parent for layout parameters, and it also becomes the parent when
   * attachToRoot is true.
   */
  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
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
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentContactsBinding>inflateInternal(inflater, R.layout.fragment_contacts, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which gives the same result as the three-argument overload called
    // with null and false.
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
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentContactsBinding>inflateInternal(inflater, R.layout.fragment_contacts, null, false, component);
  }

  /**
   * Wraps an existing view tree instead of inflating a new one, so the view must come from
   * fragment_contacts.
   */
  public static FragmentContactsBinding bind(@NonNull View view) {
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
  public static FragmentContactsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding choosing the binding class from the layout id
    // fragment_contacts.
    return (FragmentContactsBinding)bind(component, view, R.layout.fragment_contacts);
  }
}
