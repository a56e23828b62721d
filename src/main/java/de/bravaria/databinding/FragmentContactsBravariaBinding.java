/*
 * Gives typed access to the add button, the searching panel and the contact RecyclerView of
 * fragment_contacts_bravaria. It builds the binding by inflating that layout or by wrapping a view
 * that was already inflated. Overloads without a component argument forward DataBindingUtil's
 * default component to deprecated variants. Those variants pass the layout id to ViewDataBinding,
 * which constructs the concrete subclass. The message TextView behind the list has no field here.
 * Only the subclass reaches it, while callers drive the three exposed views themselves. mViewModel
 * is written by the subclass's setViewModel and read back through getViewModel.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.bravaria.R;
import de.bravaria.contacts.bravaria.BravariaContactsViewModel;

/**
 * Binding for fragment_contacts_bravaria: the server contact list, the message shown when it is
 * empty, the searching panel and the add button.
 */
public abstract class FragmentContactsBravariaBinding extends ViewDataBinding {
  /**
   * Assigned once from the slot the subclass picked out. The field is final, so any listeners set
   * on it stay with this instance.
   */
  @NonNull
  public final FloatingActionButton fabBravariaContacts;

  /**
   * Holds the searching panel. Its visibility is not bound, so code outside the binding must show
   * and hide it.
   */
  @NonNull
  public final RelativeLayout rlSearchingPanel;

  /**
   * No adapter or layout manager is attached here. The caller supplies both before the list can
   * show rows.
   */
  @NonNull
  public final RecyclerView rvBravariaContacts;

  /**
   * Null until setViewModel runs. Once set, the subclass reads the empty-list message from it on
   * each rebind.
   */
  @Bindable
  protected BravariaContactsViewModel mViewModel;

  /**
   * Takes the views in the order button, panel, list. The subclass must cast its slots to match
   * that order.
   */
  protected FragmentContactsBravariaBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton fabBravariaContacts,
      RelativeLayout rlSearchingPanel, RecyclerView rvBravariaContacts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabBravariaContacts = fabBravariaContacts;
    this.rlSearchingPanel = rlSearchingPanel;
    this.rvBravariaContacts = rvBravariaContacts;
  }

  /**
   * The subclass stores the model, marks it dirty and schedules a rebind, so the message text
   * follows the new model.
   */
  public abstract void setViewModel(@Nullable BravariaContactsViewModel viewModel);

  @Nullable
  public BravariaContactsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * When attachToRoot is true, root becomes the parent. Otherwise root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentContactsBravariaBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentContactsBravariaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_contacts_bravaria. ViewDataBinding returns the binding created
    // for that layout and component.
    return ViewDataBinding.<FragmentContactsBravariaBinding>inflateInternal(inflater, R.layout.fragment_contacts_bravaria, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  public static FragmentContactsBravariaBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentContactsBravariaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentContactsBravariaBinding>inflateInternal(inflater, R.layout.fragment_contacts_bravaria, null, false, component);
  }

  /**
   * Use this when the view already exists, for example one inflated from the layout without data
   * binding.
   */
  public static FragmentContactsBravariaBinding bind(@NonNull View view) {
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
  public static FragmentContactsBravariaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fragment_contacts_bravaria, because ViewDataBinding.bind
    // chooses the binding class by that layout id.
    return (FragmentContactsBravariaBinding)bind(component, view, R.layout.fragment_contacts_bravaria);
  }
}
