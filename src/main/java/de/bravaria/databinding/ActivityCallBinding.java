/*
 * Typed handle on the inflated call layout. It holds one final field per view with an id, set once
 * by the constructor, plus the CallViewModel variable. Every inflate and bind overload ends in the
 * data binding library with the activity_call layout id, and the library builds the concrete
 * binding. The variants without a component pass the default component. The concrete binding
 * implements setViewModel.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import de.bravaria.R;
import de.bravaria.call.CallViewModel;

/**
 * Binding for activity_call, the call screen: the callee's name, picture and timers, the list of
 * calls and the call options, and the containers for the numpad and the contact picker.
 */
public abstract class ActivityCallBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout acceptCallButton;

  @NonNull
  public final ImageView acceptCallInnerIcon;

  /**
   * A Barrier sits at the outer edge of the views it references, so views constrained to it move
   * when those views change size or visibility.
   */
  @NonNull
  public final Barrier buttonsBarrier;

  @NonNull
  public final TextView calledNameOrNumber;

  @NonNull
  public final TextView calledNameOrNumberClick2Dial;

  @NonNull
  public final TextView conferenceTitle;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView hideNumpadIcon;

  @NonNull
  public final FrameLayout numpadFragmentContainer;

  @NonNull
  public final TextView onHold;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final RecyclerView recyclerViewCallOptions;

  @NonNull
  public final FrameLayout rejectCallButtonEnd;

  @NonNull
  public final FrameLayout rejectCallButtonMiddle;

  @NonNull
  public final ImageView rejectCallInnerIcon;

  @NonNull
  public final RecyclerView rvActivityCall;

  @NonNull
  public final Barrier rvCallBarrier;

  /**
   * A Chronometer shows the time elapsed since its base on the elapsedRealtime clock, and ticks
   * only while started.
   */
  @NonNull
  public final Chronometer timer;

  @NonNull
  public final Barrier timerBarrier;

  @NonNull
  public final Chronometer timerConference;

  /**
   * Declared as a plain View, so toolbar methods need a cast.
   */
  @NonNull
  public final View toolbar;

  @Bindable
  protected CallViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the concrete binding watches. The view
   * arguments arrive in the order the concrete binding passes them, so the two must stay aligned.
   */
  protected ActivityCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout acceptCallButton, ImageView acceptCallInnerIcon, Barrier buttonsBarrier,
      TextView calledNameOrNumber, TextView calledNameOrNumberClick2Dial, TextView conferenceTitle,
      FrameLayout fragmentContainer, ImageView hideNumpadIcon, FrameLayout numpadFragmentContainer,
      TextView onHold, CircleImageView profileImage, RecyclerView recyclerViewCallOptions,
      FrameLayout rejectCallButtonEnd, FrameLayout rejectCallButtonMiddle,
      ImageView rejectCallInnerIcon, RecyclerView rvActivityCall, Barrier rvCallBarrier,
      Chronometer timer, Barrier timerBarrier, Chronometer timerConference, View toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptCallButton = acceptCallButton;
    this.acceptCallInnerIcon = acceptCallInnerIcon;
    this.buttonsBarrier = buttonsBarrier;
    this.calledNameOrNumber = calledNameOrNumber;
    this.calledNameOrNumberClick2Dial = calledNameOrNumberClick2Dial;
    this.conferenceTitle = conferenceTitle;
    this.fragmentContainer = fragmentContainer;
    this.hideNumpadIcon = hideNumpadIcon;
    this.numpadFragmentContainer = numpadFragmentContainer;
    this.onHold = onHold;
    this.profileImage = profileImage;
    this.recyclerViewCallOptions = recyclerViewCallOptions;
    this.rejectCallButtonEnd = rejectCallButtonEnd;
    this.rejectCallButtonMiddle = rejectCallButtonMiddle;
    this.rejectCallInnerIcon = rejectCallInnerIcon;
    this.rvActivityCall = rvActivityCall;
    this.rvCallBarrier = rvCallBarrier;
    this.timer = timer;
    this.timerBarrier = timerBarrier;
    this.timerConference = timerConference;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable CallViewModel viewModel);

  @Nullable
  public CallViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the inflated root is added to root; with false, root only supplies
   * layout params and the caller attaches the view.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_call and casts the binding it creates to this
    // type.
    return ViewDataBinding.<ActivityCallBinding>inflateInternal(inflater, R.layout.activity_call, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not resolved and nothing is
    // attached.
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
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCallBinding>inflateInternal(inflater, R.layout.activity_call, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_call layout, since the layout id decides
   * which binding class is created.
   */
  public static ActivityCallBinding bind(@NonNull View view) {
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
  public static ActivityCallBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCallBinding)bind(component, view, R.layout.activity_call);
  }
}
