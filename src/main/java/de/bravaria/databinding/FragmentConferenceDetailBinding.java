/*
 * Gives the conference detail fragment typed access to the views of fragment_conference_detail and
 * to its ConferenceDetailViewModel variable. An instance comes from inflate or bind. Each overload
 * without a component argument passes DataBindingUtil's default component on to its deprecated
 * twin, which asks ViewDataBinding to inflate or attach R.layout.fragment_conference_detail. The
 * view fields are filled once by the constructor. The concrete subclass implements setViewModel
 * and keeps mViewModel up to date, and getViewModel reads it back.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.R;
import de.bravaria.conferences.ConferenceDetailViewModel;

/**
 * Binding for fragment_conference_detail: the conference header (an included
 * item_activity_conference_detail), the attendee list with its add button, and the spinner.
 */
public abstract class FragmentConferenceDetailBinding extends ViewDataBinding {
  /**
   * Final and set once by the constructor from the view array the subclass maps, so it always
   * refers to the button of the view tree this binding was built for.
   */
  @NonNull
  public final Button bAddAttendee;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvConferenceAttendees;

  /**
   * Written only by the subclass's setViewModel, so getViewModel returns null until a view model
   * has been set.
   */
  @Bindable
  protected ConferenceDetailViewModel mViewModel;

  /**
   * _localFieldCount is how many observable slots the subclass listens to; the detail
   * implementation passes one, for viewModel.isLoading.
   */
  protected FragmentConferenceDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bAddAttendee, ProgressBar progressBar,
      RecyclerView rvConferenceAttendees) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bAddAttendee = bAddAttendee;
    this.progressBar = progressBar;
    this.rvConferenceAttendees = rvConferenceAttendees;
  }

  public abstract void setViewModel(@Nullable ConferenceDetailViewModel viewModel);

  @Nullable
  public ConferenceDetailViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Returns a fresh binding for a newly inflated layout; with attachToRoot false the view is only
   * measured against root's layout parameters and not added to it.
   */
  @NonNull
  public static FragmentConferenceDetailBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentConferenceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, cast to this
    // abstract type.
    return ViewDataBinding.<FragmentConferenceDetailBinding>inflateInternal(inflater, R.layout.fragment_conference_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConferenceDetailBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentConferenceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root view gets no layout parameters from a parent and
    // is not attached anywhere.
    return ViewDataBinding.<FragmentConferenceDetailBinding>inflateInternal(inflater, R.layout.fragment_conference_detail, null, false, component);
  }

  /**
   * For a view already inflated from fragment_conference_detail, this returns the binding tied to
   * that view instead of inflating a new one.
   */
  public static FragmentConferenceDetailBinding bind(@NonNull View view) {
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
  public static FragmentConferenceDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view belongs to fragment_conference_detail.
    return (FragmentConferenceDetailBinding)bind(component, view, R.layout.fragment_conference_detail);
  }
}
