package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel;

/**
 * Binding for item_journal_details: a ConstraintLayout root whose list gets its adapter from the
 * view model.
 */
public abstract class ItemJournalDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout entryDetails;

  /**
   * Holds the view model last passed to setViewModel; it is null until one is set or after null is
   * passed.
   */
  @Bindable
  protected JournalBaseItemViewModel mViewModel;

  protected ItemJournalDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout entryDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.entryDetails = entryDetails;
  }

  /**
   * The implementation stores the view model, marks it dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable JournalBaseItemViewModel viewModel);

  @Nullable
  public JournalBaseItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemJournalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, the same as the deprecated overload.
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
  public static ItemJournalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ItemJournalDetailsBinding>inflateInternal(inflater, R.layout.item_journal_details, root, attachToRoot, component);
  }

  @NonNull
  public static ItemJournalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ItemJournalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent; the caller attaches the result.
    return ViewDataBinding.<ItemJournalDetailsBinding>inflateInternal(inflater, R.layout.item_journal_details, null, false, component);
  }

  public static ItemJournalDetailsBinding bind(@NonNull View view) {
    // Wraps an existing view of this layout rather than inflating a new one.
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
  public static ItemJournalDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemJournalDetailsBinding)bind(component, view, R.layout.item_journal_details);
  }
}
