/*
 * Gives typed access to the spinner, block tabs and pager of fragment_create_new_contact, and
 * creates the binding by inflating that layout or by wrapping an existing view from it. The
 * overloads without a component argument use DataBindingUtil's default component and call
 * deprecated twins. Those twins pass the layout id to ViewDataBinding, which returns the concrete
 * subclass built for the layout. The subclass supplies setViewModel, which fills mViewModel, and
 * getViewModel returns it.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.bravaria.R;
import de.bravaria.contacts.newcontact.CreateNewContactViewModel;

/**
 * Binding for fragment_create_new_contact: the block tabs, their pager and the spinner.
 */
public abstract class FragmentCreateNewContactBinding extends ViewDataBinding {
  /**
   * Final and assigned once. Its visibility is not bound, so the holder of the binding switches
   * it.
   */
  @NonNull
  public final ProgressBar progressBarNewContact;

  /**
   * Holds the tab strip. Pairing it with the pager is left to the caller.
   */
  @NonNull
  public final TabLayout tabsNewContact;

  /**
   * Receives no adapter from the binding. The caller supplies the pages.
   */
  @NonNull
  public final ViewPager viewPager;

  @Bindable
  protected CreateNewContactViewModel mViewModel;

  /**
   * Takes the spinner, tabs and pager in that order, and the subclass must cast its slots to
   * match.
   */
  protected FragmentCreateNewContactBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBarNewContact, TabLayout tabsNewContact,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBarNewContact = progressBarNewContact;
    this.tabsNewContact = tabsNewContact;
    this.viewPager = viewPager;
  }

  /**
   * How much a new model triggers, such as a rebind, is decided in the subclass.
   */
  public abstract void setViewModel(@Nullable CreateNewContactViewModel viewModel);

  /**
   * Returns whatever setViewModel last stored, which can be null.
   */
  @Nullable
  public CreateNewContactViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true, the tree is added to root. Otherwise root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentCreateNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds DataBindingUtil's default component and delegates to the four-argument overload.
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
  public static FragmentCreateNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_create_new_contact and returns the binding ViewDataBinding
    // creates for that layout.
    return ViewDataBinding.<FragmentCreateNewContactBinding>inflateInternal(inflater, R.layout.fragment_create_new_contact, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, like passing null and false to the three-argument form.
   */
  @NonNull
  public static FragmentCreateNewContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the two-argument overload with the default component.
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
  public static FragmentCreateNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false so that the tree is inflated detached.
    return ViewDataBinding.<FragmentCreateNewContactBinding>inflateInternal(inflater, R.layout.fragment_create_new_contact, null, false, component);
  }

  /**
   * Attaches to a view already inflated from fragment_create_new_contact instead of inflating a
   * new one.
   */
  public static FragmentCreateNewContactBinding bind(@NonNull View view) {
    // Adds the default component and delegates to the deprecated two-argument bind.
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
  public static FragmentCreateNewContactBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view from fragment_create_new_contact, because ViewDataBinding
    // chooses the binding class by layout id.
    return (FragmentCreateNewContactBinding)bind(component, view, R.layout.fragment_create_new_contact);
  }
}
