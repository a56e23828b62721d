/*
 * Connects a NumberSelectorListItemViewModel to the RecyclerView of the number_selector_list
 * layout and observes the model's items list. Setting the model, or a change on that list, sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears the bits under
 * the instance lock. It reads items, item ids and item bindings from the model, moves the list
 * observer to the current items and hands all three to the RecyclerView adapter helper.
 */
package de.bravaria.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class NumberSelectorListBindingImpl extends NumberSelectorListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final androidx.recyclerview.widget.RecyclerView mboundView1;

  public NumberSelectorListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 2 is the number of bound views, giving the bindings array slot 0 for the LinearLayout
    // root and slot 1 for the RecyclerView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private NumberSelectorListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 lies inside the 0x7 mask tested in executeBindings, so the constructor's call
        // guarantees a first full pass even if no model is ever set.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 9 is the same id that setViewModel reports through notifyPropertyChanged. Any other id is
    // left unset and false is returned.
    if (9 == variableId) {
      setViewModel((de.bravaria.ui.numberselector.NumberSelectorListItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable de.bravaria.ui.numberselector.NumberSelectorListItemViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // OR-ing in 0x2 marks the model as changed while keeping any bits not yet processed.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the items list registered in executeBindings. Other slots are not observed and
        // report no change.
        return onChangeViewModelItems((me.tatarka.bindingcollectionadapter2.collections.DiffObservableList<de.bravaria.core.mvvm.BaseItemViewModel>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelItems(me.tatarka.bindingcollectionadapter2.collections.DiffObservableList<de.bravaria.core.mvvm.BaseItemViewModel> ViewModelItems, int fieldId) {
    // Only field id 0 on the list counts as a change. Returning true tells the base class that a
    // rebind is needed.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and then zeroed under the lock, so a change arriving during this pass
    // sets fresh bits and gets its own pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds viewModelItemIds = null;
    de.bravaria.ui.numberselector.NumberSelectorListItemViewModel viewModel = mViewModel;
    me.tatarka.bindingcollectionadapter2.collections.DiffObservableList<de.bravaria.core.mvvm.BaseItemViewModel> viewModelItems = null;
    me.tatarka.bindingcollectionadapter2.OnItemBind<de.bravaria.core.mvvm.BaseItemViewModel> viewModelItemBindings = null;

    // All three bits share the same work. For example, setViewModel leaves 0x2, and 0x2 & 0x7 =
    // 0x2 ≠ 0, so items, ids and bindings are all re-read.
    if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getItemIds()
                    viewModelItemIds = viewModel.getItemIds();
                    // read viewModel.getItems()
                    viewModelItems = viewModel.getItems();
                    // read viewModel.getItemBindings()
                    viewModelItemBindings = viewModel.getItemBindings();
                }
                // Moves the slot-0 observer to the current list and drops the previous one, so
                // changes on a replaced list no longer mark this binding dirty.
                updateRegistration(0, viewModelItems);
    }
    if ((dirtyFlags & 0x7L) != 0) {

        me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.mboundView1, me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.toItemBinding(viewModelItemBindings), viewModelItems, null, viewModelItemIds, null, null);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.items
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
    flag mapping end*/
}
