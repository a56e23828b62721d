/*
 * Gives the conferences fragment typed access to the tab strip, pager and spinner of
 * fragment_conferences and to its ConferencesViewModel variable. An instance comes from inflate or
 * bind. The overloads without a component argument hand DataBindingUtil's default component to
 * their deprecated twins, which ask ViewDataBinding to inflate or attach
 * R.layout.fragment_conferences. The three view fields are set once in the constructor. The
 * subclass implements setViewModel, which fills mViewModel for getViewModel.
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
import de.bravaria.conferences.ConferencesViewModel;

/**
 * Binding for fragment_conferences: the scheduled/past tabs, their pager and the spinner.
 */
public abstract class FragmentConferencesBinding extends ViewDataBinding {
  /**
   * Final and assigned once by the constructor, so it always refers to the spinner in this
   * binding's own view tree.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tlConferences;

  @NonNull
  public final ViewPager vpConferences;

  /**
   * Written only by the subclass's setViewModel; null until a view model is set.
   */
  @Bindable
  protected ConferencesViewModel mViewModel;

  /**
   * The conferences implementation passes zero for _localFieldCount because it observes nothing.
   */
  protected FragmentConferencesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, TabLayout tlConferences, ViewPager vpConferences) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.tlConferences = tlConferences;
    this.vpConferences = vpConferences;
  }

  public abstract void setViewModel(@Nullable ConferencesViewModel viewModel);

  @Nullable
  public ConferencesViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Returns a fresh binding for a newly inflated layout; with attachToRoot false, root only
   * supplies layout parameters and the view is not added to it.
   */
  @NonNull
  public static FragmentConferencesBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentConferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, cast to this
    // type.
    return ViewDataBinding.<FragmentConferencesBinding>inflateInternal(inflater, R.layout.fragment_conferences, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConferencesBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentConferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the root view is created without a parent's layout parameters
    // and is left unattached.
    return ViewDataBinding.<FragmentConferencesBinding>inflateInternal(inflater, R.layout.fragment_conferences, null, false, component);
  }

  /**
   * For a view already inflated from fragment_conferences, this returns the binding tied to it
   * instead of inflating again.
   */
  public static FragmentConferencesBinding bind(@NonNull View view) {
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
  public static FragmentConferencesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views of fragment_conferences.
    return (FragmentConferencesBinding)bind(component, view, R.layout.fragment_conferences);
  }
}
