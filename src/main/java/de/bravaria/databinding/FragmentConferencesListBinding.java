/*
 * Gives one conference list page typed access to the add button, the list and the pull-to-refresh
 * container of fragment_conferences_list, and to its ConferenceListViewModel variable. An instance
 * comes from inflate or bind. The overloads without a component argument hand DataBindingUtil's
 * default component to their deprecated twins, which ask ViewDataBinding to inflate or attach
 * R.layout.fragment_conferences_list. The view fields are set once in the constructor. The
 * subclass implements setViewModel, which fills mViewModel for getViewModel.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.bravaria.R;
import de.bravaria.conferences.ConferenceListViewModel;

/**
 * Binding for fragment_conferences_list: the pull-to-refresh conference list and its add button.
 */
public abstract class FragmentConferencesListBinding extends ViewDataBinding {
  /**
   * Final and assigned once by the constructor, so it always refers to the add button of this
   * binding's own view tree.
   */
  @NonNull
  public final FloatingActionButton bAddConference;

  @NonNull
  public final RecyclerView rvConferencesList;

  /**
   * The list sits inside this container, so a pull gesture on the list reaches it.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Written only by the subclass's setViewModel; getViewModel returns null until then.
   */
  @Bindable
  protected ConferenceListViewModel mViewModel;

  /**
   * The list implementation passes zero for _localFieldCount because it observes nothing.
   */
  protected FragmentConferencesListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton bAddConference, RecyclerView rvConferencesList,
      SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bAddConference = bAddConference;
    this.rvConferencesList = rvConferencesList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public abstract void setViewModel(@Nullable ConferenceListViewModel viewModel);

  @Nullable
  public ConferenceListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Returns a fresh binding for a newly inflated layout; with attachToRoot false, root only
   * supplies layout parameters and the view is not added to it.
   */
  @NonNull
  public static FragmentConferencesListBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentConferencesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, cast to this
    // type.
    return ViewDataBinding.<FragmentConferencesListBinding>inflateInternal(inflater, R.layout.fragment_conferences_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConferencesListBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentConferencesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the root view gets no layout parameters from a parent and is
    // not attached.
    return ViewDataBinding.<FragmentConferencesListBinding>inflateInternal(inflater, R.layout.fragment_conferences_list, null, false, component);
  }

  /**
   * For a view already inflated from fragment_conferences_list, this returns the binding tied to
   * it instead of inflating again.
   */
  public static FragmentConferencesListBinding bind(@NonNull View view) {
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
  public static FragmentConferencesListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views of fragment_conferences_list.
    return (FragmentConferencesListBinding)bind(component, view, R.layout.fragment_conferences_list);
  }
}
