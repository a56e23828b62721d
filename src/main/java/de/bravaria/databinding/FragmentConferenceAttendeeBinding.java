/*
 * Typed view holder for the conference-attendee form layout. It keeps final references to the
 * coordinator, the name, email and phone inputs, the email input's wrapper, and the moderator and
 * will-be-called rows with their icons and labels, plus a view-model slot. Static inflate
 * overloads create R.layout.fragment_conference_attendee, optionally under a parent, and bind
 * overloads attach to an already inflated view. Overloads without a component pass
 * DataBindingUtil's default one. setViewModel is abstract, so a subclass decides how a new model
 * reaches the views.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.bravaria.R;
import de.bravaria.conferences.ConferenceAttendeeDetailViewModel;

public abstract class FragmentConferenceAttendeeBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextInputEditText inputAttendeeEmail;

  /**
   * A TextInputLayout, which hosts the hint and error display for the email input.
   */
  @NonNull
  public final TextInputLayout inputAttendeeEmailWrapper;

  /**
   * An auto-complete text view rather than a plain input, so the name field can offer suggestions
   * from an adapter.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView inputAttendeeName;

  @NonNull
  public final TextInputEditText inputAttendeePhone;

  @NonNull
  public final RelativeLayout inputIsmoderatorWrapper;

  @NonNull
  public final RelativeLayout inputWillbecalledWrapper;

  @NonNull
  public final ImageView ivIsModerator;

  @NonNull
  public final ImageView ivWillBeCalled;

  @NonNull
  public final TextView tvIsModerator;

  @NonNull
  public final TextView tvWillBeCalled;

  /**
   * Stored by the subclass's setViewModel and returned as-is by getViewModel; null until one is
   * set.
   */
  @Bindable
  protected ConferenceAttendeeDetailViewModel mViewModel;

  /**
   * Each view reference is assigned exactly once, from views the subclass has already located.
   * _localFieldCount sizes the base class's table of observed fields.
   */
  protected FragmentConferenceAttendeeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CoordinatorLayout coordinator,
      TextInputEditText inputAttendeeEmail, TextInputLayout inputAttendeeEmailWrapper,
      AppCompatAutoCompleteTextView inputAttendeeName, TextInputEditText inputAttendeePhone,
      RelativeLayout inputIsmoderatorWrapper, RelativeLayout inputWillbecalledWrapper,
      ImageView ivIsModerator, ImageView ivWillBeCalled, TextView tvIsModerator,
      TextView tvWillBeCalled) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
    this.inputAttendeeEmail = inputAttendeeEmail;
    this.inputAttendeeEmailWrapper = inputAttendeeEmailWrapper;
    this.inputAttendeeName = inputAttendeeName;
    this.inputAttendeePhone = inputAttendeePhone;
    this.inputIsmoderatorWrapper = inputIsmoderatorWrapper;
    this.inputWillbecalledWrapper = inputWillbecalledWrapper;
    this.ivIsModerator = ivIsModerator;
    this.ivWillBeCalled = ivWillBeCalled;
    this.tvIsModerator = tvIsModerator;
    this.tvWillBeCalled = tvWillBeCalled;
  }

  public abstract void setViewModel(@Nullable ConferenceAttendeeDetailViewModel viewModel);

  @Nullable
  public ConferenceAttendeeDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentConferenceAttendeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Picks the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConferenceAttendeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<FragmentConferenceAttendeeBinding>inflateInternal(inflater, R.layout.fragment_conference_attendee, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConferenceAttendeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConferenceAttendeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the root is returned detached and without parent layout params.
    return ViewDataBinding.<FragmentConferenceAttendeeBinding>inflateInternal(inflater, R.layout.fragment_conference_attendee, null, false, component);
  }

  public static FragmentConferenceAttendeeBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConferenceAttendeeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding registered for this layout id and casts it to this type.
    return (FragmentConferenceAttendeeBinding)bind(component, view, R.layout.fragment_conference_attendee);
  }
}
