package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;
import de.bravaria.R;
import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel;

/**
 * Holds the avatar, aura, chat status and itemJournalDnd views of item_journal_avatar_holder,
 * bound to one JournalBaseItemViewModel. The view fields are set once in the constructor and never
 * reassigned.
 */
public abstract class ItemJournalAvatarHolderBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView itemJournalAvatar;

  @NonNull
  public final ImageView itemJournalAvatarAura;

  @NonNull
  public final RelativeLayout itemJournalChatAvatarHolder;

  @NonNull
  public final ImageView itemJournalChatStatus;

  @NonNull
  public final ImageView itemJournalDnd;

  /**
   * Bindable so setViewModel can announce the change under the view model's variable id.
   */
  @Bindable
  protected JournalBaseItemViewModel mViewModel;

  protected ItemJournalAvatarHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView itemJournalAvatar, ImageView itemJournalAvatarAura,
      RelativeLayout itemJournalChatAvatarHolder, ImageView itemJournalChatStatus,
      ImageView itemJournalDnd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemJournalAvatar = itemJournalAvatar;
    this.itemJournalAvatarAura = itemJournalAvatarAura;
    this.itemJournalChatAvatarHolder = itemJournalChatAvatarHolder;
    this.itemJournalChatStatus = itemJournalChatStatus;
    this.itemJournalDnd = itemJournalDnd;
  }

  public abstract void setViewModel(@Nullable JournalBaseItemViewModel viewModel);

  @Nullable
  public JournalBaseItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemJournalAvatarHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout using the given binding component, passed as Object.
   *
   * @param inflater a LayoutInflater to inflate the views.
   * @param bindingComponent The DataBindingComponent to use
   * @param root To be used as the parent.
   * @param attachToRoot True to attach the inflated layout to the provided root.
   * @return The binding instance.
   */
  @Deprecated
  @NonNull
  public static ItemJournalAvatarHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters and the view is not added to
    // it.
    return ViewDataBinding.<ItemJournalAvatarHolderBinding>inflateInternal(inflater, R.layout.item_journal_avatar_holder, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemJournalAvatarHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout without a parent using the given binding component, passed as Object.
   *
   * @param inflater a LayoutInflater to inflate the views.
   * @param bindingComponent The DataBindingComponent to use
   * @return The binding instance.
   */
  @Deprecated
  @NonNull
  public static ItemJournalAvatarHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent is given, so the root element's layout attributes are not applied and the view is
    // attached nowhere.
    return ViewDataBinding.<ItemJournalAvatarHolderBinding>inflateInternal(inflater, R.layout.item_journal_avatar_holder, null, false, bindingComponent);
  }

  @NonNull
  public static ItemJournalAvatarHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view using the given binding component, passed as Object.
   *
   * @param view The root view of the inflated layout.
   * @param bindingComponent The DataBindingComponent to use
   * @return The binding instance.
   */
  @Deprecated
  @NonNull
  public static ItemJournalAvatarHolderBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only if view is the root of an inflated item_journal_avatar_holder layout.
    return (ItemJournalAvatarHolderBinding)bind(bindingComponent, view, R.layout.item_journal_avatar_holder);
  }
}
