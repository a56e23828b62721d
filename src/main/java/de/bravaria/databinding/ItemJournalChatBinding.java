/*
 * Abstract binding for the chat-journal row layout. It holds the view references that a concrete
 * subclass passes to its constructor, plus the bindable chat view model. The static factories
 * inflate or bind R.layout.item_journal_chat and return the binding. Subclasses must implement
 * setViewModel.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.ui.journal.events.JournalChatEventViewModel;
import de.bravaria.utils.customViews.CustomTextView;

public abstract class ItemJournalChatBinding extends ViewDataBinding {
  public final RelativeLayout itemJournalCallCallButtonHolder;

  public final ItemJournalAvatarHolderBinding itemJournalChatAvatarHolder;

  public final RelativeLayout itemJournalChatChatButtonHolder;

  public final ImageView itemJournalChatIcon;

  public final CustomTextView itemJournalChatTextViewMessage;

  public final CustomTextView itemJournalChatTextViewName;

  @Bindable
  protected JournalChatEventViewModel mViewModel;

  public final ItemJournalTimeLabelBinding itemJournalTimeLabelHolder;

  /**
   * _localFieldCount sizes the observable slots the subclass registers; the view arguments arrive
   * already cast from its bindings array.
   */
  protected ItemJournalChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout itemJournalCallCallButtonHolder,
      ItemJournalAvatarHolderBinding itemJournalChatAvatarHolder,
      RelativeLayout itemJournalChatChatButtonHolder, ImageView itemJournalChatIcon,
      CustomTextView itemJournalChatTextViewMessage,
      CustomTextView itemJournalChatTextViewName,
      ItemJournalTimeLabelBinding itemJournalTimeLabelHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemJournalCallCallButtonHolder = itemJournalCallCallButtonHolder;
    this.itemJournalChatAvatarHolder = itemJournalChatAvatarHolder;
    this.itemJournalChatChatButtonHolder = itemJournalChatChatButtonHolder;
    this.itemJournalChatIcon = itemJournalChatIcon;
    this.itemJournalChatTextViewMessage = itemJournalChatTextViewMessage;
    this.itemJournalChatTextViewName = itemJournalChatTextViewName;
    this.itemJournalTimeLabelHolder = itemJournalTimeLabelHolder;
  }

  public abstract void setViewModel(JournalChatEventViewModel viewModel);

  public JournalChatEventViewModel getViewModel() {
    return mViewModel;
  }

  public static ItemJournalChatBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component; the deprecated overload takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemJournalChatBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // inflateInternal inflates the chat layout under root and returns the binding attached to the
    // inflated view.
    return ViewDataBinding.<ItemJournalChatBinding>inflateInternal(inflater, R.layout.item_journal_chat, root, attachToRoot, component);
  }

  public static ItemJournalChatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemJournalChatBinding inflate(LayoutInflater inflater, Object component) {
    // With a null parent and attachToRoot false, the returned view is not attached, so the caller
    // must add it.
    return ViewDataBinding.<ItemJournalChatBinding>inflateInternal(inflater, R.layout.item_journal_chat, null, false, component);
  }

  public static ItemJournalChatBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemJournalChatBinding bind(View view, Object component) {
    // Binds an existing view inflated from this layout; the cast is needed because the base bind
    // returns a plain ViewDataBinding.
    return (ItemJournalChatBinding)bind(component, view, R.layout.item_journal_chat);
  }
}
