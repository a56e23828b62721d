/*
 * Declares the binding for the item_numpad_button layout. It exposes the number and subtext text
 * views and the numpad item view model, with inflate and bind entry points tied to that layout.
 * The subclass supplies setViewModel and the click, long-click and display wiring.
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

import de.bravaria.R;
import de.bravaria.numpad.NumpadItemViewModel;

public abstract class ItemNumpadButtonBinding extends ViewDataBinding {

  /**
   * Shows the button's main text. In the subclass its text and colour come from the view model.
   */
  @NonNull public final TextView buttonNumber;

  /**
   * Secondary line, shown or made invisible based on the view model.
   */
  @NonNull public final TextView buttonSubtext;

  @Bindable
  protected NumpadItemViewModel mViewModel;

  protected ItemNumpadButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonNumber, TextView buttonSubtext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonNumber = buttonNumber;
    this.buttonSubtext = buttonSubtext;
  }

  @Nullable
  public NumpadItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemNumpadButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemNumpadButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.item_numpad_button and returns the matching binding.
    return ViewDataBinding.<ItemNumpadButtonBinding>inflateInternal(inflater, R.layout.item_numpad_button, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemNumpadButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemNumpadButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent, so no layout params from a container are applied.
    return ViewDataBinding.<ItemNumpadButtonBinding>inflateInternal(inflater, R.layout.item_numpad_button, null, false, bindingComponent);
  }

  public static ItemNumpadButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNumpadButtonBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast fails if the view was not inflated from item_numpad_button.
    return (ItemNumpadButtonBinding)bind(bindingComponent, view, R.layout.item_numpad_button);
  }

  /**
   * Implementations store the model and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable NumpadItemViewModel viewModel);
}
