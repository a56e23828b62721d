/*
 * Drives a chat-status list from a ChatStatusListItemViewModel. The RecyclerView gets an adapter
 * built from the model's items, item bindings and item ids, and the ProgressBar follows
 * isLoadingFromDb. setViewModel sets dirty bit 4, invalidateAll bit 8, and through onFieldChange
 * the observed items list sets bit 1 and the loading flag bit 2. executeBindings reads the model
 * only for the groups whose bits are set, re-registers the observed objects, then updates the two
 * views.
 */
package de.bravaria.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.core.mvvm.BaseItemViewModel;
import de.bravaria.ui.chat.ChatStatusListItemViewModel;
import de.bravaria.utils.BindingsKt;

import me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.OnItemBind;
import me.tatarka.bindingcollectionadapter2.collections.DiffObservableList;

public class StatusChatListBindingImpl extends StatusChatListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RecyclerView mboundView1;
    @NonNull
    private final ProgressBar mboundView2;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 8.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // No id-only views: all three views carry binding expressions and are found by tag at
        // slots 0 to 2.
        sViewsWithIds = null;
    }

    public StatusChatListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private StatusChatListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the items list and 1 for the loading flag, matching the
        // updateRegistration calls in executeBindings.
        super(bindingComponent, root, 2);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        if (9 == variableId) {
            setViewModel((ChatStatusListItemViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ChatStatusListItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @SuppressLint("RestrictedApi")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is only ever registered with the model's items list, which is what this
                // cast relies on.
                return onChangeViewModelItems((DiffObservableList<BaseItemViewModel>) object, fieldId);
            case 1:
                return onChangeViewModelIsLoadingFromDb((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelItems(DiffObservableList<BaseItemViewModel> ViewModelItems, int fieldId) {
        // Only field id 0, a whole-object change, dirties the list. Other notifications return
        // false and request no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsLoadingFromDb(ObservableBoolean ViewModelIsLoadingFromDb, int fieldId) {
        // Same rule for the loading flag, which sets bit 2 instead.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OnItemBind<BaseItemViewModel> ViewModelItemBindingAndroidxDatabindingObservableCollectionObservableListBaseItemViewModel = null;
        ObservableBoolean ViewModelIsLoadingFromDb = null;
        boolean ViewModelIsLoadingFromDbGet = false;
        DiffObservableList<BaseItemViewModel> ViewModelItems = null;
        ChatStatusListItemViewModel ViewModel = mViewModel;
        BindingRecyclerViewAdapter.ItemIds ViewModelItemIds = null;

        // 0xf covers all four bits. Inside, 0xd (bits 1, 4, 8) selects the list group and 0xe
        // (bits 2, 4, 8) the loading group. Example: a loading flag change sets only bit 2, so 2 &
        // 0xd is 0 and the adapter is untouched, while 2 & 0xe refreshes visibility.
        if ((dirtyFlags & 0xf) != 0) {


            if ((dirtyFlags & 0xd) != 0) {

                if (ViewModel != null) {
                    // read viewModel.items
                    ViewModelItems = ViewModel.getItems();
                    // read viewModel.itemBindings
                    ViewModelItemBindingAndroidxDatabindingObservableCollectionObservableListBaseItemViewModel = ViewModel.getItemBindings();
                    // read viewModel.itemIds
                    ViewModelItemIds = ViewModel.getItemIds();
                }
                // Called even with a null model, so slot 0 drops the previous model's list. A new
                // list replaces the old registration.
                updateRegistration(0, ViewModelItems);

            }
            if ((dirtyFlags & 0xe) != 0) {

                if (ViewModel != null) {
                    // read viewModel.isLoadingFromDb
                    ViewModelIsLoadingFromDb = ViewModel.isLoadingFromDb();
                }
                // Same for the loading flag. With no model or no flag, ViewModelIsLoadingFromDbGet
                // stays false, so the bar is treated as not loading.
                updateRegistration(1, ViewModelIsLoadingFromDb);


                // read viewModel.isLoadingFromDb.get()
                if (ViewModelIsLoadingFromDb != null) {
                    ViewModelIsLoadingFromDbGet = ViewModelIsLoadingFromDb.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // The adapter is rebuilt only for list-group bits. The null arguments leave those
            // adapter options to the library.
            BindingRecyclerViewAdapters.setAdapter(this.mboundView1, BindingCollectionAdapters.toItemBinding(ViewModelItemBindingAndroidxDatabindingObservableCollectionObservableListBaseItemViewModel), ViewModelItems,
                    null, ViewModelItemIds, null, null);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BindingsKt.setVisibleElseGone(this.mboundView2, ViewModelIsLoadingFromDbGet);
        }
    }
}
