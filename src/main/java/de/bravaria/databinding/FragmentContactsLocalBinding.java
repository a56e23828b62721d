/*
 * Gives typed access to the phone contact list, its spinner and the two permission texts of
 * fragment_contacts_local. The binding is made either by inflating the layout or by wrapping a
 * view already inflated from it. Each overload without a component argument forwards
 * DataBindingUtil's default component to a deprecated twin, which gives the layout id to
 * ViewDataBinding. ViewDataBinding then returns the subclass with the four views placed in these
 * fields. The view model is held in mViewModel, which the subclass's setViewModel writes and
 * getViewModel returns.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.R;
import de.bravaria.contacts.local.LocalContactsViewModel;

/**
 * Binding for fragment_contacts_local: the phone contact list, its spinner and the texts asking
 * for the contacts permission.
 */
public abstract class FragmentContactsLocalBinding extends ViewDataBinding {
  /**
   * Not bound to any value. The holder of the binding sets its visibility.
   */
  @NonNull
  public final ProgressBar pbLocalContacts;

  /**
   * Needs an adapter and layout manager from the caller, because the binding attaches neither.
   */
  @NonNull
  public final RecyclerView rvLocalContacts;

  /**
   * Holds the permission explanation body, kept apart from its title so each can be shown or
   * hidden separately.
   */
  @NonNull
  public final TextView tvNeedContactsPermission;

  /**
   * Its text and visibility are not bound, so code outside the binding controls both.
   */
  @NonNull
  public final TextView tvNeedContactsPermissionTitle;

  @Bindable
  protected LocalContactsViewModel mViewModel;

  /**
   * Takes the spinner, list, body text and title in that order. The subclass's casts must match
   * this order, not the slot order.
   */
  protected FragmentContactsLocalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar pbLocalContacts, RecyclerView rvLocalContacts, TextView tvNeedContactsPermission,
      TextView tvNeedContactsPermissionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbLocalContacts = pbLocalContacts;
    this.rvLocalContacts = rvLocalContacts;
    this.tvNeedContactsPermission = tvNeedContactsPermission;
    this.tvNeedContactsPermissionTitle = tvNeedContactsPermissionTitle;
  }

  /**
   * The subclass here only stores the model and schedules no rebind.
   */
  public abstract void setViewModel(@Nullable LocalContactsViewModel viewModel);

  @Nullable
  public LocalContactsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root gives layout parameters, and when attachToRoot is true it also becomes the parent.
   */
  @NonNull
  public static FragmentContactsLocalBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentContactsLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_contacts_local and gets the binding for that layout from
    // ViewDataBinding.
    return ViewDataBinding.<FragmentContactsLocalBinding>inflateInternal(inflater, R.layout.fragment_contacts_local, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent.
   */
  @NonNull
  public static FragmentContactsLocalBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentContactsLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentContactsLocalBinding>inflateInternal(inflater, R.layout.fragment_contacts_local, null, false, component);
  }

  /**
   * Attaches to a view that is already inflated instead of inflating a new one.
   */
  public static FragmentContactsLocalBinding bind(@NonNull View view) {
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
  public static FragmentContactsLocalBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view coming from fragment_contacts_local, because ViewDataBinding
    // picks the binding class by layout id.
    return (FragmentContactsLocalBinding)bind(component, view, R.layout.fragment_contacts_local);
  }
}
