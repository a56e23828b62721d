/*
 * Declares the typed handle for the contact detail layout: one public RecyclerView field and a
 * bindable view model slot whose setter a subclass supplies. Every inflate and bind overload
 * funnels into ViewDataBinding.inflateInternal or bind with the fragment_detail_contact layout id.
 * When none is given, they supply DataBindingUtil's default component. Callers always get this
 * abstract type back and work through its fields and setViewModel.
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
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.R;
import de.bravaria.contacts.details.BaseContactDetailViewModel;

/**
 * Binding for fragment_detail_contact, the contact detail list shared by the server, phone and
 * function key contact screens; the list shows the view model's items.
 */
public abstract class FragmentDetailContactBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvDetailContactsList;

  /**
   * Holds the view model last passed to setViewModel; getViewModel returns it as is, and it stays
   * null until one is set.
   */
  @Bindable
  protected BaseContactDetailViewModel mViewModel;

  protected FragmentDetailContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvDetailContactsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvDetailContactsList = rvDetailContactsList;
  }

  /**
   * Implementations store the model and decide whether a rebind follows.
   */
  public abstract void setViewModel(@Nullable BaseContactDetailViewModel viewModel);

  @Nullable
  public BaseContactDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDetailContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters; with true, the inflated view
    // is also added to root.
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
  public static FragmentDetailContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDetailContactBinding>inflateInternal(inflater, R.layout.fragment_detail_contact, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDetailContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container itself.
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
  public static FragmentDetailContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDetailContactBinding>inflateInternal(inflater, R.layout.fragment_detail_contact, null, false, component);
  }

  public static FragmentDetailContactBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from fragment_detail_contact, using the default
    // component.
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
  public static FragmentDetailContactBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDetailContactBinding)bind(component, view, R.layout.fragment_detail_contact);
  }
}
