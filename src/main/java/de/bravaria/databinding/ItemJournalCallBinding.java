/*
 * Declares the typed view holder for the item_journal_call layout. The fields reference its
 * layouts, text views and icon, plus two nested bindings for included layouts. mViewModel holds
 * the JournalCallEventViewModel the item shows. The static inflate overloads inflate that layout
 * through ViewDataBinding, and bind wraps a view already inflated from it; the overloads without a
 * component argument pass DataBindingUtil's default component. setViewModel is left to a concrete
 * subclass, which is where the view model's values would be applied to these views.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.ui.journal.events.JournalCallEventViewModel;
import de.bravaria.utils.customViews.CustomTextView;

public abstract class ItemJournalCallBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout callChatLl;

  /**
   * Holds a binding object for an included layout rather than a view, so that layout's own views
   * are reached through its fields.
   */
  @NonNull
  public final ItemJournalAvatarHolderBinding itemJournalCallAvatarHolder;

  @NonNull
  public final RelativeLayout itemJournalCallCallButtonHolder;

  @NonNull
  public final RelativeLayout itemJournalCallChatButtonHolder;

  @NonNull
  public final CustomTextView itemJournalCallTextViewDate;

  @NonNull
  public final CustomTextView itemJournalCallTextViewName;

  @NonNull
  public final ImageView itemJournalCallTypeIcon;

  /**
   * Also holds an included layout's binding, exposed the same way as the avatar holder.
   */
  @NonNull
  public final ItemJournalTimeLabelBinding itemJournalTimeLabelHolder;

  /**
   * Set only by the subclass's setViewModel, so it stays null until one is assigned.
   */
  @Bindable
  protected JournalCallEventViewModel mViewModel;

  /**
   * Receives the views already found in the inflated hierarchy and stores each one unchanged in
   * its final field.
   */
  protected ItemJournalCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout callChatLl, ItemJournalAvatarHolderBinding itemJournalCallAvatarHolder,
      RelativeLayout itemJournalCallCallButtonHolder,
      RelativeLayout itemJournalCallChatButtonHolder, CustomTextView itemJournalCallTextViewDate,
      CustomTextView itemJournalCallTextViewName, ImageView itemJournalCallTypeIcon,
      ItemJournalTimeLabelBinding itemJournalTimeLabelHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callChatLl = callChatLl;
    this.itemJournalCallAvatarHolder = itemJournalCallAvatarHolder;
    this.itemJournalCallCallButtonHolder = itemJournalCallCallButtonHolder;
    this.itemJournalCallChatButtonHolder = itemJournalCallChatButtonHolder;
    this.itemJournalCallTextViewDate = itemJournalCallTextViewDate;
    this.itemJournalCallTextViewName = itemJournalCallTextViewName;
    this.itemJournalCallTypeIcon = itemJournalCallTypeIcon;
    this.itemJournalTimeLabelHolder = itemJournalTimeLabelHolder;
  }

  public abstract void setViewModel(@Nullable JournalCallEventViewModel viewModel);

  @Nullable
  public JournalCallEventViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemJournalCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; passing true for attachToRoot adds the inflated view
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemJournalCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixed here is what makes the result a valid ItemJournalCallBinding.
    return ViewDataBinding.<ItemJournalCallBinding>inflateInternal(inflater, R.layout.item_journal_call, root, attachToRoot, component);
  }

  @NonNull
  public static ItemJournalCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemJournalCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, for callers that add the view to a parent
    // themselves.
    return ViewDataBinding.<ItemJournalCallBinding>inflateInternal(inflater, R.layout.item_journal_call, null, false, component);
  }

  public static ItemJournalCallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemJournalCallBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the base bind, which fits only for a view inflated from
    // item_journal_call.
    return (ItemJournalCallBinding)bind(component, view, R.layout.item_journal_call);
  }
}
