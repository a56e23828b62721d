package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Binding for item_journal. Besides its own views, it exposes the bindings of the included layouts
 * (details, time label, main row, type and voicemail bar), all passed in and assigned once in the
 * constructor.
 */
public abstract class ItemJournalBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableLayout expandableLayoutRoot;

  @NonNull
  public final ItemJournalDetailsBinding itemJournalDetails;

  @NonNull
  public final ItemJournalTimeLabelBinding itemJournalTimeLabelHolder;

  @NonNull
  public final ItemJournalInnerBinding itemMain;

  @NonNull
  public final AppCompatImageView rotateIv;

  @NonNull
  public final ImageWithTextBinding type;

  @NonNull
  public final ItemJournalAudioPlayerBinding voicemailBar;

  /**
   * Bindable so a new view model can be announced under its variable id.
   */
  @Bindable
  protected JournalBaseItemViewModel mViewModel;

  protected ItemJournalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableLayout expandableLayoutRoot, ItemJournalDetailsBinding itemJournalDetails,
      ItemJournalTimeLabelBinding itemJournalTimeLabelHolder, ItemJournalInnerBinding itemMain,
      AppCompatImageView rotateIv, ImageWithTextBinding type,
      ItemJournalAudioPlayerBinding voicemailBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandableLayoutRoot = expandableLayoutRoot;
    this.itemJournalDetails = itemJournalDetails;
    this.itemJournalTimeLabelHolder = itemJournalTimeLabelHolder;
    this.itemMain = itemMain;
    this.rotateIv = rotateIv;
    this.type = type;
    this.voicemailBar = voicemailBar;
  }

  public abstract void setViewModel(@Nullable JournalBaseItemViewModel viewModel);

  @Nullable
  public JournalBaseItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemJournalBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ItemJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters and the view is not added to
    // it.
    return ViewDataBinding.<ItemJournalBinding>inflateInternal(inflater, R.layout.item_journal, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemJournalBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ItemJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent is given, so the root element's layout attributes are not applied and the view is
    // attached nowhere.
    return ViewDataBinding.<ItemJournalBinding>inflateInternal(inflater, R.layout.item_journal, null, false, bindingComponent);
  }

  @NonNull
  public static ItemJournalBinding bind(@NonNull View view) {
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
  public static ItemJournalBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only if view is the root of an inflated item_journal layout.
    return (ItemJournalBinding)bind(bindingComponent, view, R.layout.item_journal);
  }
}
