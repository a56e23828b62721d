/*
 * Gives typed access to the spinner and function key RecyclerView of
 * fragment_contacts_function_key, and creates the binding by inflating that layout or by attaching
 * to an existing view from it. The overloads without a component argument add DataBindingUtil's
 * default component and delegate to deprecated variants. Those variants give the layout id to
 * ViewDataBinding, which builds the concrete subclass. The view model field mViewModel is written
 * only through the subclass's setViewModel, and getViewModel returns it.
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
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.R;
import de.bravaria.contacts.keys.FunctionKeyContactsViewModel;

/**
 * Binding for fragment_contacts_function_key: the function key list and its spinner.
 */
public abstract class FragmentContactsFunctionKeyBinding extends ViewDataBinding {
  /**
   * Its visibility is not bound. Code holding the binding shows and hides it directly.
   */
  @NonNull
  public final ProgressBar pbFunctionKeyContacts;

  /**
   * Receives no adapter from the binding. The caller attaches one and a layout manager.
   */
  @NonNull
  public final RecyclerView rvFunctionKeyContacts;

  @Bindable
  protected FunctionKeyContactsViewModel mViewModel;

  /**
   * The constructor takes the spinner before the list. The subclass must cast its slots in that
   * order, whatever their slot numbers.
   */
  protected FragmentContactsFunctionKeyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar pbFunctionKeyContacts, RecyclerView rvFunctionKeyContacts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbFunctionKeyContacts = pbFunctionKeyContacts;
    this.rvFunctionKeyContacts = rvFunctionKeyContacts;
  }

  /**
   * The subclass decides how much work a new model causes. Here it only stores the model.
   */
  public abstract void setViewModel(@Nullable FunctionKeyContactsViewModel viewModel);

  @Nullable
  public FunctionKeyContactsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root. With false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentContactsFunctionKeyBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentContactsFunctionKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_contacts_function_key and receives the matching binding back from
    // ViewDataBinding.
    return ViewDataBinding.<FragmentContactsFunctionKeyBinding>inflateInternal(inflater, R.layout.fragment_contacts_function_key, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, the same as the three-argument form called with null and false.
   */
  @NonNull
  public static FragmentContactsFunctionKeyBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentContactsFunctionKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentContactsFunctionKeyBinding>inflateInternal(inflater, R.layout.fragment_contacts_function_key, null, false, component);
  }

  /**
   * Reuses a view tree that is already inflated instead of creating a new one.
   */
  public static FragmentContactsFunctionKeyBinding bind(@NonNull View view) {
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
  public static FragmentContactsFunctionKeyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_contacts_function_key, because
    // the layout id selects the binding class.
    return (FragmentContactsFunctionKeyBinding)bind(component, view, R.layout.fragment_contacts_function_key);
  }
}
