/*
 * Declares the typed binding for the detail_contact_item layout. It exposes the label and content
 * text views and holds the TextDetailItemModel that a subclass binds. The static inflate and bind
 * overloads all pass this layout id to ViewDataBinding, and the shorter forms add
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
import de.bravaria.contacts.models.TextDetailItemModel;
import de.bravaria.utils.customViews.CustomTextView;

public abstract class DetailContactItemBinding extends ViewDataBinding {

    /**
     * Set through the subclass's setItemViewModel and returned unchanged by getItemViewModel, so
     * it may be null.
     */
    @Bindable
    protected TextDetailItemModel mItemViewModel;

    /**
     * DetailContactItemBindingImpl fills this view from the model's getContent.
     */
    @NonNull
    public final CustomTextView tvContent;

    /**
     * DetailContactItemBindingImpl fills this view from the model's getText.
     */
    @NonNull
    public final CustomTextView tvLabel;

    /**
     * The two views arrive already cast by the subclass, which takes them from its bindings array.
     */
    protected DetailContactItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomTextView tvContent, CustomTextView tvLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvContent = tvContent;
        this.tvLabel = tvLabel;
    }

    public abstract void setItemViewModel(@Nullable TextDetailItemModel itemViewModel);

    @Nullable
    public TextDetailItemModel getItemViewModel() {
        return mItemViewModel;
    }

    /**
     * root may be null. attachToRoot follows LayoutInflater's meaning.
     */
    @NonNull
    public static DetailContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DetailContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                   @Nullable Object component) {
        return ViewDataBinding.<DetailContactItemBinding>inflateInternal(inflater,
                R.layout.detail_contact_item, root, attachToRoot, component);
    }

    /**
     * Nothing is attached, so the caller must place getRoot() into a view hierarchy.
     */
    @NonNull
    public static DetailContactItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DetailContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DetailContactItemBinding>inflateInternal(inflater,
                R.layout.detail_contact_item, null, false, component);
    }

    /**
     * The view must be the root of a detail_contact_item inflation for the cast in the delegate to
     * hold.
     */
    public static DetailContactItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DetailContactItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (DetailContactItemBinding) bind(component, view, R.layout.detail_contact_item);
    }
}
