/*
 * Declares the call option row binding, which holds the option ImageView and the bindable
 * CallOptionItemViewModel and leaves setCallOptionViewModel to a subclass. Static inflate and bind
 * methods create or attach the binding for the item_call_option layout. The overloads without a
 * binding component pass DataBindingUtil's default component on to the deprecated overloads that
 * take one.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.call.CallOptionItemViewModel;

public abstract class ItemCallOptionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView callOption;
    // variables
    @Bindable
    protected CallOptionItemViewModel mCallOptionViewModel;

    /**
     * localFieldCount is handed straight to the base class and sets how many observable fields the
     * subclass may register under local ids.
     */
    protected ItemCallOptionBinding(Object _bindingComponent, View _root, int localFieldCount
            , ImageView callOption
    ) {
        super(_bindingComponent, _root, localFieldCount);
        this.callOption = callOption;
    }

    // getters and setters
    @Nullable
    public CallOptionItemViewModel getCallOptionViewModel() {
        return mCallOptionViewModel;
    }

    public abstract void setCallOptionViewModel(@Nullable CallOptionItemViewModel viewModel);

    @NonNull
    public static ItemCallOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing attachToRoot true adds the inflated row to root; root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemCallOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemCallOptionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_call_option, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemCallOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemCallOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return (ItemCallOptionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_call_option, null, false, bindingComponent);
    }

    public static ItemCallOptionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCallOptionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The returned binding is cast to this type, so the view has to come from the
        // item_call_option layout.
        return (ItemCallOptionBinding) bind(bindingComponent, view, R.layout.item_call_option);
    }
}
