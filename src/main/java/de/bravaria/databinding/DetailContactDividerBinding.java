/*
 * Declares the typed binding for the detail_contact_divider layout. It holds the
 * DividerDetailItemModel that a subclass binds and offers static factories that inflate the layout
 * or attach to a view that is already inflated. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with this layout id, and the shorter overloads supply
 * DataBindingUtil's default component.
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

import de.bravaria.R;
import de.bravaria.contacts.models.DividerDetailItemModel;

public abstract class DetailContactDividerBinding extends ViewDataBinding {

    /**
     * Written only through the subclass's setItemViewModel. getItemViewModel returns it as stored,
     * which may be null.
     */
    @Bindable
    protected DividerDetailItemModel mItemViewModel;

    protected DetailContactDividerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItemViewModel(@Nullable DividerDetailItemModel itemViewModel);

    @Nullable
    public DividerDetailItemModel getItemViewModel() {
        return mItemViewModel;
    }

    /**
     * root may be null. attachToRoot has the same meaning as in LayoutInflater.inflate.
     */
    @NonNull
    public static DetailContactDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DetailContactDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                      @Nullable Object component) {
        return ViewDataBinding.<DetailContactDividerBinding>inflateInternal(inflater,
                R.layout.detail_contact_divider, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
     * hierarchy.
     */
    @NonNull
    public static DetailContactDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DetailContactDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DetailContactDividerBinding>inflateInternal(inflater,
                R.layout.detail_contact_divider, null, false, component);
    }

    /**
     * The view is expected to be the root of a detail_contact_divider inflation, because the
     * result is cast to this type.
     */
    public static DetailContactDividerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DetailContactDividerBinding bind(@NonNull View view, @Nullable Object component) {
        return (DetailContactDividerBinding) bind(component, view, R.layout.detail_contact_divider);
    }
}
