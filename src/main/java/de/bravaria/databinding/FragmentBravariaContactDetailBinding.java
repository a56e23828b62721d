/*
 * Declares the single list handle for the contact detail layout and the static factories that
 * inflate fragment_bravaria_contact_detail or bind an existing view of it. Every public overload
 * without a component adds the default one and delegates, so inflation and binding each have one
 * path into the library.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.R;

/**
 * Binding for fragment_bravaria_contact_detail: the list of a server contact's details. No
 * variables.
 */
public abstract class FragmentBravariaContactDetailBinding extends ViewDataBinding {
  /**
   * The list gets no adapter or layout manager here; a RecyclerView shows nothing until its user
   * supplies both.
   */
  @NonNull
  public final RecyclerView rvDetailContactsList;

  /**
   * _localFieldCount is forwarded to the base class; the implementation in this package passes 0.
   */
  protected FragmentBravariaContactDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvDetailContactsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvDetailContactsList = rvDetailContactsList;
  }

  @NonNull
  public static FragmentBravariaContactDetailBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentBravariaContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding the library created for this layout id; attachToRoot true adds the tree
    // to root.
    return ViewDataBinding.<FragmentBravariaContactDetailBinding>inflateInternal(inflater, R.layout.fragment_bravaria_contact_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBravariaContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentBravariaContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached; the caller places the returned root.
    return ViewDataBinding.<FragmentBravariaContactDetailBinding>inflateInternal(inflater, R.layout.fragment_bravaria_contact_detail, null, false, component);
  }

  public static FragmentBravariaContactDetailBinding bind(@NonNull View view) {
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
  public static FragmentBravariaContactDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view of this layout; the cast relies on the layout id mapping to
    // this class.
    return (FragmentBravariaContactDetailBinding)bind(component, view, R.layout.fragment_bravaria_contact_detail);
  }
}
