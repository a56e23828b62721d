/*
 * Declares the fields and bindable variables for the redirection detail screen's layout and the
 * static ways to get a binding for that layout. The inflate methods build the view tree from
 * R.layout.redirection_detail_fragment, and bind wraps a view already built from it. A concrete
 * subclass supplies setViewModel and setEntity, which write the protected mViewModel and mEntity
 * fields that the getters return.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.bravaria.R;
import de.bravaria.shared.entity.redirection.RedirectionEntity;
import de.bravaria.ui.redirections.details.RedirectionDetailViewModel;

public abstract class RedirectionDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText etForwardingTargetPhoneNumber;

  @NonNull
  public final LinearLayout forwardingDelayWrapper;

  @NonNull
  public final RadioButton rbForwardingTargetMailbox;

  @NonNull
  public final RadioButton rbForwardingTargetPhoneNumber;

  @NonNull
  public final Spinner spForwardingDelay;

  @NonNull
  public final Spinner spForwardingMailbox;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView tvForwardingMailboxHeader;

  @NonNull
  public final TextInputLayout tvForwardingPhoneNumberHeader;

  @NonNull
  public final TextInputEditText tvfForwardingNumber;

  @Bindable
  protected RedirectionDetailViewModel mViewModel;

  /**
   * The concrete setEntity writes this field. getEntity returns whatever was last set, or null
   * before any set.
   */
  @Bindable
  protected RedirectionEntity mEntity;

  /**
   * The subclass passes the views in this parameter order. _localFieldCount goes to the base class
   * as the number of observed fields.
   */
  protected RedirectionDetailFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText etForwardingTargetPhoneNumber,
      LinearLayout forwardingDelayWrapper, RadioButton rbForwardingTargetMailbox,
      RadioButton rbForwardingTargetPhoneNumber, Spinner spForwardingDelay,
      Spinner spForwardingMailbox, TextInputLayout textInputLayout,
      TextView tvForwardingMailboxHeader, TextInputLayout tvForwardingPhoneNumberHeader,
      TextInputEditText tvfForwardingNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etForwardingTargetPhoneNumber = etForwardingTargetPhoneNumber;
    this.forwardingDelayWrapper = forwardingDelayWrapper;
    this.rbForwardingTargetMailbox = rbForwardingTargetMailbox;
    this.rbForwardingTargetPhoneNumber = rbForwardingTargetPhoneNumber;
    this.spForwardingDelay = spForwardingDelay;
    this.spForwardingMailbox = spForwardingMailbox;
    this.textInputLayout = textInputLayout;
    this.tvForwardingMailboxHeader = tvForwardingMailboxHeader;
    this.tvForwardingPhoneNumberHeader = tvForwardingPhoneNumberHeader;
    this.tvfForwardingNumber = tvfForwardingNumber;
  }

  /**
   * Each implementation decides how a new view model marks its bindings for update.
   */
  public abstract void setViewModel(@Nullable RedirectionDetailViewModel viewModel);

  public RedirectionDetailViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setEntity(@Nullable RedirectionEntity entity);

  public RedirectionEntity getEntity() {
    return mEntity;
  }

  /**
   * Uses the default binding component. root and attachToRoot behave as in normal layout
   * inflation.
   */
  @NonNull
  public static RedirectionDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RedirectionDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the fixed layout resource. The cast works because the result is a binding for this
    // layout.
    return (RedirectionDetailFragmentBinding)ViewDataBinding.<RedirectionDetailFragmentBinding>inflateInternal(inflater, R.layout.redirection_detail_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, so the caller adds the root view itself.
   */
  @NonNull
  public static RedirectionDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RedirectionDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RedirectionDetailFragmentBinding)ViewDataBinding.<RedirectionDetailFragmentBinding>inflateInternal(inflater, R.layout.redirection_detail_fragment, null, false, component);
  }

  /**
   * Wraps an existing view inflated from this layout instead of inflating a new one.
   */
  public static RedirectionDetailFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RedirectionDetailFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passing the layout id lets the base class pick the binding that matches this layout.
    return (RedirectionDetailFragmentBinding)bind(component, view, R.layout.redirection_detail_fragment);
  }
}
