/*
 * Exposes the iFMC layout's add button, progress bar, list and hint text as typed fields, with no
 * bindable variable. All content and visibility changes therefore come from the code that holds
 * the binding. Every inflate overload ends in inflateInternal with fragment_ifmc, and bind wraps
 * an existing view of that layout. The three- and one-argument forms supply DataBindingUtil's
 * default component.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.bravaria.R;

/**
 * Binding for fragment_ifmc: the iFMC phone list, its empty hint, the add button and the progress
 * bar. No variables.
 */
public abstract class FragmentIfmcBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fabAddIfmc;

  @NonNull
  public final ProgressBar pbIfmc;

  @NonNull
  public final RecyclerView rvIfmc;

  @NonNull
  public final TextView tvIfmcHint;

  /**
   * A subclass must pass the four views in this parameter order. Each has a different type, so a
   * wrong order fails to compile rather than binding the wrong view.
   */
  protected FragmentIfmcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fabAddIfmc, ProgressBar pbIfmc, RecyclerView rvIfmc,
      TextView tvIfmcHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabAddIfmc = fabAddIfmc;
    this.pbIfmc = pbIfmc;
    this.rvIfmc = rvIfmc;
    this.tvIfmcHint = tvIfmcHint;
  }

  @NonNull
  public static FragmentIfmcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; root and attachToRoot behave as in LayoutInflater.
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
  public static FragmentIfmcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentIfmcBinding>inflateInternal(inflater, R.layout.fragment_ifmc, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIfmcBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without a parent; the caller adds the root view to its container.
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
  public static FragmentIfmcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentIfmcBinding>inflateInternal(inflater, R.layout.fragment_ifmc, null, false, component);
  }

  public static FragmentIfmcBinding bind(@NonNull View view) {
    // Works only on a view inflated from fragment_ifmc, with the default component filled in.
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
  public static FragmentIfmcBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentIfmcBinding)bind(component, view, R.layout.fragment_ifmc);
  }
}
