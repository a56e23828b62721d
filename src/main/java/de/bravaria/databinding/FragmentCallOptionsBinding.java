/*
 * Exposes the four call-method rows of the fragment_call_options layout as public views and holds
 * the CallOptionsViewModel that the layout binds to. Every inflate and bind factory ends in
 * ViewDataBinding.inflateInternal or bind against R.layout.fragment_call_options, and the result
 * is cast to this type. The caller then hands in the view model through the abstract setViewModel,
 * which a subclass implements.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.ui.calloptions.CallOptionsViewModel;

public abstract class FragmentCallOptionsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout callMethodCallback;

  @NonNull
  public final LinearLayout callMethodCallthrough;

  @NonNull
  public final LinearLayout callMethodGsm;

  @NonNull
  public final LinearLayout callMethodSip;

  /**
   * Shared with the subclass: its setViewModel writes this field, and its binding pass and click
   * handlers read it. It stays null until a view model is set.
   */
  @Bindable
  protected CallOptionsViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots a subclass tracks. The four
   * row views are stored exactly as passed, so the caller must keep the parameter order callback,
   * callthrough, GSM, SIP.
   */
  protected FragmentCallOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout callMethodCallback, LinearLayout callMethodCallthrough,
      LinearLayout callMethodGsm, LinearLayout callMethodSip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callMethodCallback = callMethodCallback;
    this.callMethodCallthrough = callMethodCallthrough;
    this.callMethodGsm = callMethodGsm;
    this.callMethodSip = callMethodSip;
  }

  public abstract void setViewModel(@Nullable CallOptionsViewModel viewModel);

  @Nullable
  public CallOptionsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCallOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCallOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCallOptionsBinding>inflateInternal(inflater, R.layout.fragment_call_options, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCallOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCallOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so root is null and attachToRoot is false. The caller must attach
    // the returned root view itself.
    return ViewDataBinding.<FragmentCallOptionsBinding>inflateInternal(inflater, R.layout.fragment_call_options, null, false, component);
  }

  public static FragmentCallOptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCallOptionsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that has already been inflated. The cast only holds if the view came from
    // fragment_call_options.
    return (FragmentCallOptionsBinding)bind(component, view, R.layout.fragment_call_options);
  }
}
