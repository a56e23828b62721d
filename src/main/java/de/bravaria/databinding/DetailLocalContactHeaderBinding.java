/*
 * Declares the typed binding for the detail_local_contact_header layout. It exposes the
 * profileHolder frame and holds the LocalHeaderDetailItemModel that a subclass binds. Each static
 * inflate or bind overload ends in ViewDataBinding with this layout id, and the shorter forms
 * supply DataBindingUtil's default component.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.contacts.models.LocalHeaderDetailItemModel;

public abstract class DetailLocalContactHeaderBinding extends ViewDataBinding {

    /**
     * Written by the subclass's setItemViewModel and returned by getItemViewModel without a check,
     * so it may be null.
     */
    @Bindable
    protected LocalHeaderDetailItemModel mItemViewModel;

    /**
     * The subclass fills this field from slot 5, which it finds through the id
     * R.id.profile_holder, and binds no model data into it.
     */
    @NonNull
    public final FrameLayout profileHolder;

    /**
     * profileHolder arrives already cast from the subclass's bindings array.
     */
    protected DetailLocalContactHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout profileHolder) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileHolder = profileHolder;
    }

    public abstract void setItemViewModel(@Nullable LocalHeaderDetailItemModel itemViewModel);

    @Nullable
    public LocalHeaderDetailItemModel getItemViewModel() {
        return mItemViewModel;
    }

    /**
     * root may be null. attachToRoot keeps LayoutInflater's meaning.
     */
    @NonNull
    public static DetailLocalContactHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DetailLocalContactHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                          @Nullable Object component) {
        return ViewDataBinding.<DetailLocalContactHeaderBinding>inflateInternal(inflater,
                R.layout.detail_local_contact_header, root, attachToRoot, component);
    }

    /**
     * The result is not attached to any parent, so the caller adds getRoot() itself.
     */
    @NonNull
    public static DetailLocalContactHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DetailLocalContactHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DetailLocalContactHeaderBinding>inflateInternal(inflater,
                R.layout.detail_local_contact_header, null, false, component);
    }

    /**
     * The view must be the root of a detail_local_contact_header inflation for the cast to
     * succeed.
     */
    public static DetailLocalContactHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DetailLocalContactHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (DetailLocalContactHeaderBinding) bind(component, view, R.layout.detail_local_contact_header);
    }
}
