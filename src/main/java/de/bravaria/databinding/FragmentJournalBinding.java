/*
 * Holds the journal screen's tab strip, pager and new-chat button, plus a bindable
 * JournalParentViewModel for a subclass to observe. The tab and pager fields are plain references,
 * and any link between them is made outside this class. Inflation and binding all go through
 * inflateInternal or bind with fragment_journal. The short overloads add the default component
 * before delegating.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import de.bravaria.R;
import de.bravaria.ui.journal.JournalParentViewModel;

/**
 * Binding for fragment_journal: the journal tabs and pager and the new-chat button, bound to the
 * JournalParentViewModel. The two filter rows are included layouts without ids.
 */
public abstract class FragmentJournalBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fabStartNewChat;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Filled by the subclass's setViewModel; getViewModel returns whatever was last set, or null
   * before that.
   */
  @Bindable
  protected JournalParentViewModel mViewModel;

  /**
   * The views are stored once in final fields, so they stay fixed for the life of the binding.
   */
  protected FragmentJournalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fabStartNewChat, TabLayout tabs, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabStartNewChat = fabStartNewChat;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  /**
   * Each implementation decides how a new model is stored and whether it schedules a rebind.
   */
  public abstract void setViewModel(@Nullable JournalParentViewModel viewModel);

  @Nullable
  public JournalParentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates to the four-argument form.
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
  public static FragmentJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentJournalBinding>inflateInternal(inflater, R.layout.fragment_journal, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentJournalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; placing the root view is up to the caller.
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
  public static FragmentJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentJournalBinding>inflateInternal(inflater, R.layout.fragment_journal, null, false, component);
  }

  public static FragmentJournalBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_journal, using the default component.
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
  public static FragmentJournalBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentJournalBinding)bind(component, view, R.layout.fragment_journal);
  }
}
