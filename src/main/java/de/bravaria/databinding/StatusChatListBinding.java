/*
 * Declares the binding type for the status_chat_list layout. It has a single
 * ChatStatusListItemViewModel variable and no named view fields, so views are reached only inside
 * the subclass. Every static inflate and bind overload hands R.layout.status_chat_list to
 * ViewDataBinding and casts the result; the shorter overloads default the binding component
 * through DataBindingUtil. setViewModel is left to the subclass, which decides what to observe,
 * while getViewModel returns the stored field.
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
import de.bravaria.ui.chat.ChatStatusListItemViewModel;

public abstract class StatusChatListBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected ChatStatusListItemViewModel mViewModel;

    /**
     * No views are passed up, unlike the settings binding. The subclass keeps its own references.
     */
    protected StatusChatListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable ChatStatusListItemViewModel ViewModel);

    @Nullable
    public ChatStatusListItemViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static StatusChatListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the returned root is
        // not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StatusChatListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (StatusChatListBinding) ViewDataBinding.<StatusChatListBinding>inflateInternal(inflater, R.layout.status_chat_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static StatusChatListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StatusChatListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (StatusChatListBinding) ViewDataBinding.<StatusChatListBinding>inflateInternal(inflater, R.layout.status_chat_list, null, false, bindingComponent);
    }

    @NonNull
    public static StatusChatListBinding bind(@NonNull View view) {
        // Wraps a view already inflated from status_chat_list in its binding instead of inflating
        // a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StatusChatListBinding bind(@NonNull View view, @Nullable Object component) {
        return (StatusChatListBinding) bind(component, view, R.layout.status_chat_list);
    }
}
