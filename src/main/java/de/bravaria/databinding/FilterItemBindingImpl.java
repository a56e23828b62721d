/*
 * Binds a FilterItemViewModel to an outer FrameLayout, an inner clickable FrameLayout, a label
 * view and an icon view. The label, selected state and icon id are observables registered in slots
 * 0 to 2. A change in any of them sets its own bit in mDirtyFlags, and executeBindings then redoes
 * only the views whose mask contains a set bit. The selected state picks one of two background
 * drawables. showIcon and its negation go to setVisibleElseGone for the icon and the label. A
 * click on the inner frame goes through _internalCallbackOnClick to the view model's onClick.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FilterItemBindingImpl extends FilterItemBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final de.bravaria.utils.customViews.CustomTextView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    /**
     * Built once in the constructor with source id 1, and attached to mboundView1 only when bit
     * 0x10 is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback35;
    // runtime flag = both input + output
    private long mDirtyFlags = -1L;

    public FilterItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FilterItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are three observed local fields: label in slot 0, selected in slot 1 and iconRes
        // in slot 2.
        super(bindingComponent, root, 3
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (de.bravaria.utils.customViews.CustomTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback35 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x10, so the first pass binds every view and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 is the only bit that attaches the click listener. It is also part of every
            // other mask, so it forces a full rebind.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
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
        boolean variableSet = true;
        // Only variable id 9 is handled; any other id returns false and leaves the binding
        // unchanged.
        if (9 == variableId) {
            setViewModel((de.bravaria.ui.journal.viewmodel.filter.FilterItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.ui.journal.viewmodel.filter.FilterItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x8 is in every mask except the listener mask. A new view model therefore
            // rereads all values but keeps the listener, which reads mViewModel only at click
            // time.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The slot numbers match the updateRegistration calls in executeBindings.
                return onChangeViewModelLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onChangeViewModelSelected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelIconRes((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLabel(
            androidx.databinding.ObservableField<java.lang.String> ViewModelLabel, int fieldId) {
        // fieldId 0 is the whole-value change an observable field reports. It sets the label bit
        // 0x1, and the return value asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelected(
            androidx.databinding.ObservableBoolean ViewModelSelected, int fieldId) {
        // Sets the selected bit 0x2 on a whole-value change.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIconRes(
            androidx.databinding.ObservableInt ViewModelIconRes, int fieldId) {
        // Sets the icon bit 0x4 on a whole-value change.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means changes arriving during this pass set bits
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> ViewModelLabel = null;
        java.lang.String viewModelLabelGet = null;
        int viewModelIconResGet = 0;
        android.graphics.drawable.Drawable viewModelIconResDrawable = null;
        android.graphics.drawable.Drawable viewModelSelectedBackground = null;
        androidx.databinding.ObservableInt ViewModelIconRes = null;
        androidx.databinding.ObservableBoolean ViewModelSelected = null;
        boolean viewModelShowIconNot = false;
        boolean viewModelSelectedGet = false;
        de.bravaria.ui.journal.viewmodel.filter.FilterItemViewModel ViewModel = mViewModel;
        boolean viewModelShowIconGet = false;

        // 0x1f is the union of all five bits, so any pending change enters this block.
        if ((dirtyFlags & 0x1fL) != 0) {


                // 0x19 covers label, view model and invalidate-all. Example: with only the
                // selected bit 0x2 pending, 0x2 & 0x19 = 0, so the label is not reread or rebound.
                if((dirtyFlags & 0x19L) != 0) {
                    if (ViewModel != null) {
                        // read viewModel.label
                        ViewModelLabel = ViewModel.getLabel();
                    }
                    // Registering even null drops the listener on a label that belonged to a
                    // previous view model.
                    updateRegistration(0, ViewModelLabel);

                    if (ViewModelLabel != null) {
                        // read viewModel.label.get()
                        viewModelLabelGet = ViewModelLabel.get();
                    }
                }
                // 0x1a covers selected, view model and invalidate-all.
                if((dirtyFlags & 0x1aL) != 0) {
                    if (ViewModel != null) {
                        // read viewModel.selected
                        ViewModelSelected = ViewModel.getSelected();
                    }
                    updateRegistration(1, ViewModelSelected);

                    // A null selected observable leaves viewModelSelectedGet false, which picks
                    // filter_item_bckg rather than filter_item_bckg_on.
                    if (ViewModelSelected != null) {
                        // read viewModel.selected.get()
                        viewModelSelectedGet = ViewModelSelected.get();
                    }
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(viewModelSelectedGet) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                        // read androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(), viewModel.selected ? @drawable/filter_item_bckg_on : @drawable/filter_item_bckg)
                        viewModelSelectedBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(), viewModelSelectedGet ? de.bravaria.R.drawable.filter_item_bckg_on : de.bravaria.R.drawable.filter_item_bckg);
                }
                // A null view model or iconRes leaves the resource id at 0. That 0 gives no
                // drawable.
                if((dirtyFlags & 0x1cL) != 0) {
                    if (ViewModel != null) {
                        // read viewModel.iconRes
                        ViewModelIconRes = ViewModel.getIconRes();
                    }
                    // Re-registered in slot 2 in the same way as the label, so an old iconRes
                    // observable stops reporting.
                    updateRegistration(2, ViewModelIconRes);

                    if (ViewModelIconRes != null) {
                        // read viewModel.iconRes.get()
                        viewModelIconResGet = ViewModelIconRes.get();
                    }


                        // read androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), viewModel.iconRes.get())
                        if (viewModelIconResGet != 0) {
                            // Resolved with the root view's context every time bit 0x4, 0x8 or
                            // 0x10 is set, so a changed icon id is reloaded on each such pass.
                            viewModelIconResDrawable = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), viewModelIconResGet);
                        }
                }
                // showIcon is a plain value, not an observable. It is read only when bit 0x8 or
                // 0x10 is set, so only a new view model or invalidateAll refreshes label and icon
                // visibility.
                if((dirtyFlags & 0x18L) != 0) {
                    if (ViewModel != null) {
                        // read viewModel.showIcon
                        viewModelShowIconGet = ViewModel.getShowIcon();
                    }


                        // read !viewModel.showIcon
                        viewModelShowIconNot = !viewModelShowIconGet;
                }
        }
        // The background goes on the outer frame whenever the selected, view model or
        // invalidate-all bit is set.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, viewModelSelectedBackground);
        }
        // mCallback35 never changes, so attaching it on the invalidate-all bit alone is enough.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView1.setOnClickListener(mCallback35);
        }
        // With a null view model or null label, the text is set from null.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelLabelGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Example: showIcon true passes false for the label view and true for the icon view;
            // showIcon false does the reverse.
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.mboundView2, viewModelShowIconNot);
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.mboundView3, viewModelShowIconGet);
        }
        // A null drawable, from a zero id or a null view model, is still applied and replaces any
        // earlier icon.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView3, viewModelIconResDrawable);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        de.bravaria.ui.journal.viewmodel.filter.FilterItemViewModel ViewModel = mViewModel;
        // viewModel != null
        boolean ViewModelJavaLangObjectNull = false;


        // mViewModel is read once into a local, so the null check and the onClick call see the
        // same object. sourceId is not checked because mCallback35 is the only callback in this
        // class.
        ViewModelJavaLangObjectNull = (ViewModel) != (null);
        if (ViewModelJavaLangObjectNull) {




            ViewModel.onClick();
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.label
        flag 1 (0x2L): viewModel.selected
        flag 2 (0x4L): viewModel.iconRes
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidateAll()
    flag mapping end*/
}
