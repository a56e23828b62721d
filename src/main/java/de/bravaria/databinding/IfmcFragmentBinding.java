/*
 * Gives typed access to the ifmc_fragment layout: the add button, the RecyclerView, the hint
 * TextView and the view model field. The factories without a component fill in DataBindingUtil's
 * default component and delegate to the deprecated overloads. Those overloads inflate or bind with
 * this layout id through ViewDataBinding. The subclass supplies the three views to the constructor
 * and attaches the button's click handling.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.bravaria.R;
import de.bravaria.ui.ifmc.list.IfmcViewModel;

/**
 * Binding for ifmc_fragment: the iFMC phone list, its empty hint and the add button.
 */
public abstract class IfmcFragmentBinding extends ViewDataBinding {
  /**
   * The subclass sets this button's click listener during its full-rebind pass. A listener set
   * from outside is replaced whenever that pass runs again.
   */
  @NonNull
  public final FloatingActionButton fabAddIfmc;

  @NonNull
  public final RecyclerView rvIfmc;

  /**
   * The binding code sets neither its text nor its visibility.
   */
  @NonNull
  public final TextView tvIfmcHint;

  /**
   * The subclass's click handler calls onAddIfmcNumberClicked on whatever this holds; while it is
   * null, a click does nothing.
   */
  @Bindable
  protected IfmcViewModel mViewModel;

  /**
   * The order is button, list, hint; the subclass passes mapped slots 1, 2 and 3 in that order.
   */
  protected IfmcFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fabAddIfmc, RecyclerView rvIfmc, TextView tvIfmcHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabAddIfmc = fabAddIfmc;
    this.rvIfmc = rvIfmc;
    this.tvIfmcHint = tvIfmcHint;
  }

  public abstract void setViewModel(@Nullable IfmcViewModel viewModel);

  @Nullable
  public IfmcViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static IfmcFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the inflated view stays out of root; root only supplies layout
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
  public static IfmcFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IfmcFragmentBinding>inflateInternal(inflater, R.layout.ifmc_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static IfmcFragmentBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static IfmcFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view has no layout parameters until the caller places it.
    return ViewDataBinding.<IfmcFragmentBinding>inflateInternal(inflater, R.layout.ifmc_fragment, null, false, component);
  }

  public static IfmcFragmentBinding bind(@NonNull View view) {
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
  public static IfmcFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses a view already inflated from ifmc_fragment instead of inflating again.
    return (IfmcFragmentBinding)bind(component, view, R.layout.ifmc_fragment);
  }
}
