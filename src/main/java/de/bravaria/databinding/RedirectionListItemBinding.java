package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.shared.entity.redirection.RedirectionEntity;

/**
 * Base binding for R.layout.redirection_list_item. It is a row with a container, an arrow icon, an
 * enable switch and two text views, bound to a nullable RedirectionEntity item.
 */
public abstract class RedirectionListItemBinding extends ViewDataBinding {

    protected RedirectionListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         @NonNull final RelativeLayout container,
                                         @NonNull final ImageView ivForwardArrow,
                                         @NonNull final SwitchCompat scForwardingEnable,
                                         @NonNull final TextView tvForwardCalledNumber,
                                         @NonNull final TextView tvForwardingTarget) {
        // _localFieldCount is the number of observable slots the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.ivForwardArrow = ivForwardArrow;
        this.scForwardingEnable = scForwardingEnable;
        this.tvForwardCalledNumber = tvForwardCalledNumber;
        this.tvForwardingTarget = tvForwardingTarget;
    }

    // views
    @NonNull
    public final RelativeLayout container;
    // variables
    @Nullable
    @Bindable
    protected RedirectionEntity mItem;
    @NonNull
    public final ImageView ivForwardArrow;
    @NonNull
    public final SwitchCompat scForwardingEnable;

    @NonNull
    public final TextView tvForwardCalledNumber;
    @NonNull
    public final TextView tvForwardingTarget;

    /**
     * Returns the item last stored, or null until one is set.
     */
    public @Nullable RedirectionEntity getItem() {
        return mItem;
    }
    /**
     * The subclass decides how a new or null item updates the row.
     */
    public abstract void setItem(@Nullable RedirectionEntity item);
    /**
     * This method receives the LayoutInflater that will be used to inflate the layout.
     */
    @NonNull
    public static RedirectionListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, @NonNull boolean attachToRoot) {
        // Uses the default binding component. root may be null, and attachToRoot follows the usual
        // LayoutInflater rules.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the LayoutInflater that will be used to inflate the layout.
     *
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
     */
    @Deprecated
    @NonNull
    public static RedirectionListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, @NonNull boolean attachToRoot, @Nullable Object component) {
        return (RedirectionListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.redirection_list_item, root, attachToRoot, component);
    }

    /**
     * This method receives the LayoutInflater that will be used to inflate the layout.
     */
    @NonNull
    public static RedirectionListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the LayoutInflater that will be used to inflate the layout.
     *
     * @deprecated use {@link #inflate(LayoutInflater)} instead.
     */
    @Deprecated
    @NonNull
    public static RedirectionListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the row view
        // itself.
        return (RedirectionListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.redirection_list_item, null, false, component);
    }

    /**
     * This method receives a view that was already inflated.
     */
    @NonNull
    public static RedirectionListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives a view that was already inflated.
     *
     * @deprecated use {@link #bind(View)} instead.
     */
    @Deprecated
    @NonNull
    public static RedirectionListItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated redirection_list_item layout, and the result is
        // cast to this type.
        return (RedirectionListItemBinding)bind(component, view, R.layout.redirection_list_item);
    }
}
