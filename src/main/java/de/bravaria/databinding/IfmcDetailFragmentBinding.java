/*
 * Gives typed access to the ifmc_detail_fragment layout: a RecyclerView, a floating action button
 * and the view model field. The factories without a component fill in DataBindingUtil's default
 * component and delegate to the deprecated overloads. Those overloads inflate or bind with this
 * layout id through ViewDataBinding. The subclass supplies both views to the constructor and
 * implements setViewModel.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.bravaria.R;
import de.bravaria.ui.ifmc.detail.IfmcDetailViewModel;

/**
 * Binding for ifmc_detail_fragment: the list of an iFMC phone's settings and schedules and the
 * button that adds a schedule.
 */
public abstract class IfmcDetailFragmentBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor. The binding code attaches no click listener to it, so
   * any handler must be set from outside.
   */
  @NonNull
  public final FloatingActionButton fabAddIfmc;

  /**
   * Final and set once; this binding puts neither an adapter nor items on it.
   */
  @NonNull
  public final RecyclerView rvIfmcDetails;

  /**
   * Set only through setViewModel in the subclass; null until then.
   */
  @Bindable
  protected IfmcDetailViewModel mViewModel;

  /**
   * The parameters come as the button first, then the list; the subclass passes its mapped views
   * in that order.
   */
  protected IfmcDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fabAddIfmc, RecyclerView rvIfmcDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabAddIfmc = fabAddIfmc;
    this.rvIfmcDetails = rvIfmcDetails;
  }

  public abstract void setViewModel(@Nullable IfmcDetailViewModel viewModel);

  @Nullable
  public IfmcDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static IfmcDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the inflated view stays out of root, which only supplies layout
    // parameters.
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
  public static IfmcDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IfmcDetailFragmentBinding>inflateInternal(inflater, R.layout.ifmc_detail_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static IfmcDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static IfmcDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout parameters until the caller adds it.
    return ViewDataBinding.<IfmcDetailFragmentBinding>inflateInternal(inflater, R.layout.ifmc_detail_fragment, null, false, component);
  }

  public static IfmcDetailFragmentBinding bind(@NonNull View view) {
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
  public static IfmcDetailFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from ifmc_detail_fragment instead of inflating again.
    return (IfmcDetailFragmentBinding)bind(component, view, R.layout.ifmc_detail_fragment);
  }
}
