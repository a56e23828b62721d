/*
 * Base type for the numpad fragment's layout binding. It exposes ten views of fragment_numpad as
 * public final fields and holds the bindable NumpadViewModel. The subclass finds those views and
 * hands them to the constructor, which stores them once. The inflate and bind factories all
 * resolve to fragment_numpad; the deprecated overloads take an explicit binding component, and the
 * others use DataBindingUtil's default.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.bravaria.numpad.NumpadViewModel;

public abstract class FragmentNumpadBinding extends ViewDataBinding {
    @NonNull
    public final ImageView acceptCallButton;
    @NonNull
    public final AppCompatEditText callNumber;
    @NonNull
    public final ImageView deleteCharacter;
    @NonNull
    public final LinearLayoutCompat dialpadLl;
    @NonNull
    public final FrameLayout frameLayoutCallButton;
    @NonNull
    public final ImageView hideDialpadBtn;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerViewNumpadButtons;
    @NonNull
    public final RecyclerView searchContactsRV;
    @NonNull
    public final ImageButton showDialpadFab;
    /**
     * Marked bindable so that setting it can be announced as a property change; the subclass's
     * setViewModel records the change and schedules a rebind.
     */
    @Bindable
    protected NumpadViewModel mViewModel;

    /**
     * The views are positional, so a subclass must pass them in exactly this order; two arguments
     * of the same type, such as the three ImageViews or the two RecyclerViews, can be swapped
     * without a compile error.
     */
    protected FragmentNumpadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView acceptCallButton, AppCompatEditText callNumber, ImageView deleteCharacter
        , LinearLayoutCompat dialpadLl, FrameLayout frameLayoutCallButton, ImageView hideDialpadBtn
        , ProgressBar progressBar, RecyclerView recyclerViewNumpadButtons
        , RecyclerView searchContactsRV, ImageButton showDialpadFab) {
        super(_bindingComponent, _root, _localFieldCount);
        this.acceptCallButton = acceptCallButton;
        this.callNumber = callNumber;
        this.deleteCharacter = deleteCharacter;
        this.dialpadLl = dialpadLl;
        this.frameLayoutCallButton = frameLayoutCallButton;
        this.hideDialpadBtn = hideDialpadBtn;
        this.progressBar = progressBar;
        this.recyclerViewNumpadButtons = recyclerViewNumpadButtons;
        this.searchContactsRV = searchContactsRV;
        this.showDialpadFab = showDialpadFab;
    }
    public abstract void setViewModel(@Nullable NumpadViewModel ViewModel);
    public NumpadViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static FragmentNumpadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentNumpadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With a non-null root and attachToRoot false, the root's layout params are used but the
        // view is not added to it.
        return (FragmentNumpadBinding)ViewDataBinding.inflateInternal(inflater, de.bravaria.R.layout.fragment_numpad, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentNumpadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentNumpadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and does not attach, so the caller must add getRoot() to a view
        // tree itself.
        return (FragmentNumpadBinding)ViewDataBinding.<FragmentNumpadBinding>inflateInternal(inflater, de.bravaria.R.layout.fragment_numpad, null, false, bindingComponent);
    }
    public static FragmentNumpadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentNumpadBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must already be inflated from fragment_numpad, otherwise the cast to this type
        // cannot succeed.
        return (FragmentNumpadBinding)bind(bindingComponent, view, de.bravaria.R.layout.fragment_numpad);
    }
}
