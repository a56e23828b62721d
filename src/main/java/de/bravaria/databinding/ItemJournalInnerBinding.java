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
import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel;
import de.bravaria.utils.customViews.CustomTextView;

/**
 * Binding for item_journal_inner: an included avatar holder plus name and message text views,
 * driven by a JournalBaseItemViewModel.
 */
public abstract class ItemJournalInnerBinding extends ViewDataBinding {
  /**
   * This is a nested binding object for an included layout, not a View.
   */
  @NonNull
  public final ItemJournalAvatarHolderBinding itemJournalAvatarHolder;

  @NonNull
  public final CustomTextView itemJournalChatTextViewMessage;

  @NonNull
  public final TextView itemJournalChatTextViewName;

  /**
   * Holds the view model last passed to setViewModel; it is null until one is set.
   */
  @Bindable
  protected JournalBaseItemViewModel mViewModel;

  protected ItemJournalInnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemJournalAvatarHolderBinding itemJournalAvatarHolder,
      CustomTextView itemJournalChatTextViewMessage, TextView itemJournalChatTextViewName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemJournalAvatarHolder = itemJournalAvatarHolder;
    this.itemJournalChatTextViewMessage = itemJournalChatTextViewMessage;
    this.itemJournalChatTextViewName = itemJournalChatTextViewName;
  }

  /**
   * The implementation stores the view model and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable JournalBaseItemViewModel viewModel);

  @Nullable
  public JournalBaseItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemJournalInnerBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ItemJournalInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ItemJournalInnerBinding>inflateInternal(inflater, R.layout.item_journal_inner, root, attachToRoot, component);
  }

  @NonNull
  public static ItemJournalInnerBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ItemJournalInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent; the caller attaches the result.
    return ViewDataBinding.<ItemJournalInnerBinding>inflateInternal(inflater, R.layout.item_journal_inner, null, false, component);
  }

  public static ItemJournalInnerBinding bind(@NonNull View view) {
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
  public static ItemJournalInnerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemJournalInnerBinding)bind(component, view, R.layout.item_journal_inner);
  }
}
