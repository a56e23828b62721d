/*
 * Declares the binding for the item_ucicall layout. It exposes the call state text, the called
 * name-or-number text and a circular profile image, together with the call view model. The inflate
 * and bind entry points all resolve to that layout, and a concrete subclass implements
 * setViewModel to move values into the views.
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

import de.hdodenhof.circleimageview.CircleImageView;
import de.bravaria.R;
import de.bravaria.call.UciCallViewModel;

public abstract class ItemUcicallBinding extends ViewDataBinding {

  @NonNull public final TextView callState;

  @NonNull public final TextView calledNameOrNumber;

  @NonNull public final CircleImageView profileImage;

  /**
   * Read by getViewModel and written through the subclass's setViewModel.
   */
  @Bindable
  protected UciCallViewModel mViewModel;

  protected ItemUcicallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView callState, TextView calledNameOrNumber, CircleImageView profileImage) {
    // Stores the views passed in by the caller, so users of the binding reach them as public
    // fields instead of looking them up.
    super(_bindingComponent, _root, _localFieldCount);
    this.callState = callState;
    this.calledNameOrNumber = calledNameOrNumber;
    this.profileImage = profileImage;
  }

  @Nullable
  public UciCallViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemUcicallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUcicallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.item_ucicall and returns the binding registered for it.
    return ViewDataBinding.<ItemUcicallBinding>inflateInternal(inflater, R.layout.item_ucicall, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemUcicallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUcicallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent, so no container layout params apply.
    return ViewDataBinding.<ItemUcicallBinding>inflateInternal(inflater, R.layout.item_ucicall, null, false, bindingComponent);
  }

  public static ItemUcicallBinding bind(@NonNull View view) {
    // Delegates with the default component to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUcicallBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast fails if the view was not inflated from item_ucicall.
    return (ItemUcicallBinding)bind(bindingComponent, view, R.layout.item_ucicall);
  }

  /**
   * Subclasses decide how the call model reaches the three views.
   */
  public abstract void setViewModel(@Nullable UciCallViewModel viewModel);
}
