/*
 * Declares the binding for the item_journal_time_label layout. It exposes the single time label
 * view and the journal item view model, and offers inflate and bind entry points that all resolve
 * to that layout. Concrete subclasses implement setViewModel and the logic that moves values into
 * the view.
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

import de.bravaria.R;
import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel;
import de.bravaria.utils.customViews.CustomTextView;

public abstract class ItemJournalTimeLabelBinding extends ViewDataBinding {

  /**
   * The time label view. In the subclass it is also the layout root, read from binding slot 0.
   */
  @NonNull public final CustomTextView itemJournalTimeLabelTimeLabel;

  @Bindable
  protected JournalBaseItemViewModel mViewModel;

  protected ItemJournalTimeLabelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomTextView itemJournalTimeLabelTimeLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemJournalTimeLabelTimeLabel = itemJournalTimeLabelTimeLabel;
  }

  @Nullable
  public JournalBaseItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemJournalTimeLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemJournalTimeLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.item_journal_time_label and returns the binding type
    // registered for it. attachToRoot follows the usual LayoutInflater rules.
    return ViewDataBinding.<ItemJournalTimeLabelBinding>inflateInternal(inflater, R.layout.item_journal_time_label, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemJournalTimeLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemJournalTimeLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and attachToRoot false, so no layout params from a parent are
    // applied.
    return ViewDataBinding.<ItemJournalTimeLabelBinding>inflateInternal(inflater, R.layout.item_journal_time_label, null, false, bindingComponent);
  }

  public static ItemJournalTimeLabelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemJournalTimeLabelBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast fails if the view was not inflated from item_journal_time_label.
    return (ItemJournalTimeLabelBinding)bind(bindingComponent, view, R.layout.item_journal_time_label);
  }

  /**
   * Implementations store the model, mark it dirty and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable JournalBaseItemViewModel viewModel);
}
