/*
 * Declares the binding type for the journal_entry_list layout. It holds the empty view, the list,
 * the swipe-to-refresh wrapper, the progress bar and the JournalBaseEntryListViewModel. Its static
 * methods create an instance either by inflating that layout or by binding an already inflated
 * view. The subclass supplies setViewModel and the code that pushes view model values into the
 * views.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.bravaria.R;
import de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel;
import de.bravaria.utils.customViews.CustomTextView;

public abstract class JournalEntryListBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView itemJournalEntryListEmptyView;

  @NonNull
  public final RecyclerView itemJournalEntryListRecyclerView;

  @NonNull
  public final SwipeRefreshLayout itemJournalEntryListSwipeRefreshLayout;

  @NonNull
  public final ProgressBar progressBar;

  @Bindable
  protected JournalBaseEntryListViewModel mViewModel;

  /**
   * _localFieldCount is how many observables the subclass watches. The four views arrive already
   * located in the inflated layout.
   */
  protected JournalEntryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView itemJournalEntryListEmptyView,
      RecyclerView itemJournalEntryListRecyclerView,
      SwipeRefreshLayout itemJournalEntryListSwipeRefreshLayout, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemJournalEntryListEmptyView = itemJournalEntryListEmptyView;
    this.itemJournalEntryListRecyclerView = itemJournalEntryListRecyclerView;
    this.itemJournalEntryListSwipeRefreshLayout = itemJournalEntryListSwipeRefreshLayout;
    this.progressBar = progressBar;
  }

  public abstract void setViewModel(@Nullable JournalBaseEntryListViewModel viewModel);

  @Nullable
  public JournalBaseEntryListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static JournalEntryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. With attachToRoot true, the new root view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JournalEntryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<JournalEntryListBinding>inflateInternal(inflater, R.layout.journal_entry_list, root, attachToRoot, component);
  }

  @NonNull
  public static JournalEntryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JournalEntryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves the view unattached, so the caller must add getRoot() to
    // a container itself.
    return ViewDataBinding.<JournalEntryListBinding>inflateInternal(inflater, R.layout.journal_entry_list, null, false, component);
  }

  public static JournalEntryListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JournalEntryListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from journal_entry_list and casts the result to this type.
    return (JournalEntryListBinding)bind(component, view, R.layout.journal_entry_list);
  }
}
